/*
 * Loads an image into an ImageView with Picasso, showing one default resource while loading and on
 * error. An empty URL shows the default at once, and "file:" URLs are loaded as local File paths.
 */
package com.drasato.ucan.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 网络/本地图片加载到 ImageView（Picasso）
 */
public class ImageLoaderUtil {

	/**
	 * @param url        网络地址，或 "file:/" + 本地路径
	 * @param imageView  显示的控件
	 * @param defaultRes 加载中和加载失败时显示的图片
	 */
	public static void Load(String url, ImageView imageView, int defaultRes) {
		if (TextUtils.isEmpty(url)) {
			imageView.setImageResource(defaultRes);
			return;
		}
		Picasso picasso = Picasso.with(imageView.getContext());
		if (url.startsWith("file:")) {
			// 本地文件："file:/" 后面直接跟路径
			String path = url.substring("file:".length());
			while (path.startsWith("//")) {
				path = path.substring(1);
			}
			picasso.load(new File(path)).placeholder(defaultRes).error(defaultRes).into(imageView);
		} else {
			picasso.load(url).placeholder(defaultRes).error(defaultRes).into(imageView);
		}
	}
}
