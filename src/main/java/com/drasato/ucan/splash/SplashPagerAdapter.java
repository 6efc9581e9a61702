/*
 * Feeds a ViewPager from a fixed list of ImageViews. Each page is the list's own view: it is added
 * to the container when shown and removed when the pager drops it, so the same views are reused as
 * the user swipes.
 */
package com.drasato.ucan.splash;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 引导页适配器: 每页是一张 ImageView.
 */
public class SplashPagerAdapter extends PagerAdapter {
	private List<ImageView> mlist;

	public SplashPagerAdapter(List<ImageView> mlist) {
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the views themselves, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = mlist.get(position);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
