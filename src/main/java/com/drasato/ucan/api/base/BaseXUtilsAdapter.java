/*
 * Base list adapter that holds a xUtils BitmapUtils for subclasses to load images with. The field
 * stays null until setBitmapUtils is called.
 */
package com.drasato.ucan.api.base;

import android.widget.BaseAdapter;

import com.lidroid.xutils.BitmapUtils;

public abstract class BaseXUtilsAdapter extends BaseAdapter {
	// BitmapUtils图片库
	protected BitmapUtils bitmapUtils = null;

	/**
	 * 获取BitmapUtils图片类
	 * 
	 * @return
	 */
	public BitmapUtils getBitmapUtils() {
		return bitmapUtils;
	}

	/**
	 * 设置BitmapUtils图片类
	 * 
	 * @param bitmapUtils
	 */
	public void setBitmapUtils(BitmapUtils bitmapUtils) {
		this.bitmapUtils = bitmapUtils;
	}
}
