/*
 * Converts dp values to pixels using the device's display metrics.
 */
package com.drasato.ucan.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸换算
 */
public class DensityUtils {

	/** dp转px */
	public static int dp2px(Context context, float dpVal) {
		// The cast truncates; 7dp at density 1.5 gives 10.5, which becomes 10 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
				context.getResources().getDisplayMetrics());
	}
}
