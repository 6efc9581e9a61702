/*
 * Builds a black full-screen ViewPager in code, with one zoomable PhotoView per URL created as
 * pages come into range and removed as they leave. Tapping a photo finishes the activity. The
 * pager starts on the page given by image_index.
 */
package com.drasato.ucan.view.mytest;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.drasato.ucan.R;
import com.drasato.ucan.api.base.BaseActivity;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 测试页里的图片，全屏左右翻看、可缩放，点一下关闭。
 * extras: image_urls（String[]）、image_index（String，要先显示的下标，空为第一张）
 */
public class ImagePagerActivity extends BaseActivity {

	private ViewPager pager;

	@Override
	public void initView() {
		final String[] urls = getIntent().getStringArrayExtra("image_urls");
		String index = getIntent().getStringExtra("image_index");
		pager = new ViewPager(this);
		pager.setBackgroundColor(0xff000000);
		setContentView(pager);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				// A missing image_urls extra gives an empty pager rather than a crash.
				return urls == null ? 0 : urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is the PhotoView itself, which instantiateItem returns and
				// destroyItem removes.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				PhotoView photo = new PhotoView(ImagePagerActivity.this);
				imageLoader.displayImage(urls[position], photo, R.drawable.ic_empty);
				photo.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
					@Override
					public void onPhotoTap(View view, float x, float y) {
						finish();
					}
				});
				container.addView(photo);
				return photo;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		if (!TextUtils.isEmpty(index)) {
			// image_index must be decimal text or parseInt throws NumberFormatException; it is
			// applied after setAdapter so the pager knows its page count, and ViewPager clamps an
			// index past the last page.
			pager.setCurrentItem(Integer.parseInt(index));
		}
	}
}
