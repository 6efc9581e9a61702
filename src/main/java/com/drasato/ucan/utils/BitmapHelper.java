/*
 * Creates a fresh xUtils BitmapUtils bound to the given context on every call.
 */
package com.drasato.ucan.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * 取 xUtils 的图片加载器。每次给一个新的 BitmapUtils，各界面自己设置默认图片互不影响
 */
public class BitmapHelper {

	public static BitmapUtils getBitmapUtils(Context context) {
		return new BitmapUtils(context);
	}
}
