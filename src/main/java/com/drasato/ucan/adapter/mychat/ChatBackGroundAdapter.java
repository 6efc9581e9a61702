/*
 * Grid adapter over a fixed array of background resource ids. Each cell is a plain ImageView built
 * in code, with no layout file.
 */
package com.drasato.ucan.adapter.mychat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.drasato.ucan.api.base.BaseImageAdapter;

/**
 * 聊天背景的九宫格: 每格一张背景图
 */
public class ChatBackGroundAdapter extends BaseImageAdapter {

	private Context mContext;
	private int[] mImages;

	public ChatBackGroundAdapter(Context context, int[] images) {
		mContext = context;
		mImages = images;
	}

	@Override
	public int getCount() {
		return mImages.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the resource id boxed as an Integer.
		return mImages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(mContext);
			// Converts 160dp to pixels, so at density 2.0 a cell is 320px tall.
			int height = (int) (160 * mContext.getResources().getDisplayMetrics().density);
			image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Runs on every bind, so a recycled ImageView gets the image for its new position.
		imageLoader.displayImage(mImages[position], image);
		return image;
	}
}
