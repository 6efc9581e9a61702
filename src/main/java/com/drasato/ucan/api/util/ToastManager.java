/*
 * Keeps one shared Toast reference in a lazily created singleton, so each new message cancels the
 * previous toast before it is shown.
 */
package com.drasato.ucan.api.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示：同一时间只显示一条，新的提示替换上一条
 */
public class ToastManager {

	private static ToastManager instance;
	private Toast toast;

	private ToastManager() {
	}

	public static synchronized ToastManager getInstance() {
		if (instance == null) {
			instance = new ToastManager();
		}
		return instance;
	}

	public void showToast(Context context, String message) {
		showToast(context, message, Toast.LENGTH_SHORT);
	}

	/** duration 为 Toast.LENGTH_SHORT(0) 或 Toast.LENGTH_LONG(1) */
	public void showToast(Context context, String message, int duration) {
		if (toast != null) {
			toast.cancel();
		}
		// Building from the application context keeps the stored toast from holding on to the
		// caller's own context, such as an Activity.
		toast = Toast.makeText(context.getApplicationContext(), message, duration);
		toast.show();
	}
}
