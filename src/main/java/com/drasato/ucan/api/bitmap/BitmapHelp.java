/*
 * Lazily builds one BitmapUtils from the first Context passed in, and returns that same instance
 * on every later call.
 */
package com.drasato.ucan.api.bitmap;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {
	private static BitmapUtils bitmapUtils;

	private BitmapHelp() {
	};

	public static BitmapUtils getBitmapUtils(Context context) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context);
		}
		return bitmapUtils;
	}

}
