/*
 * Base list adapter that holds an image loader for subclasses to use when binding rows. The field
 * starts as null and is set only through setImageLoader.
 */
package com.drasato.ucan.api.base;

import android.widget.BaseAdapter;

import com.drasato.ucan.api.network.Bitmap.ImageLoader;

public abstract class BaseImageAdapter extends BaseAdapter {

	// 图片组件
	protected ImageLoader imageLoader = null;

	/**
	 * 获取图片类
	 * 
	 * @return
	 */
	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * 设置图片类
	 * 
	 * @param imageLoader
	 */
	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}
}
