/*
 * Static helpers for UI work that prefer the activity held in BaseActivity.activity and fall back
 * to the application context from BaseApplication when it is null. Inflating views, showing toasts
 * and starting activities all make this choice, so the same call works whether or not a screen is
 * in front. Toasts requested from another thread are first posted to the main looper.
 */
package com.drasato.ucan.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.BaseApplication;
import com.evtevia.utils.ToastUtil;

/**
 * 界面相关的静态工具：上下文、资源、跳转、线程安全的提示
 */
public class UIUtils {

	public static Context getContext() {
		return BaseApplication.getContext();
	}

	public static Resources getResources() {
		return getContext().getResources();
	}

	public static int getColor(int resId) {
		return getResources().getColor(resId);
	}

	public static Drawable getDrawable(int resId) {
		return getResources().getDrawable(resId);
	}

	public static View inflate(int resId) {
		// 用当前界面的上下文: 布局里的 CommonTitleBar 要求界面
		Context context = BaseActivity.activity != null ? BaseActivity.activity : getContext();
		return View.inflate(context, resId, null);
	}

	/** dip转换px */
	public static int dip2px(int dip) {
		// Rounds to the nearest pixel: density 1.5 and 15 dip give 22.5 + 0.5 = 23.
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}

	/** 在主线程弹出提示，可以在任何线程调用 */
	public static void showToastSafe(final String str) {
		// On the main thread the toast is shown at once; from any other thread it is posted to the
		// main looper, because toasts need a looper thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			showToast(str);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showToast(str);
				}
			});
		}
	}

	private static void showToast(String str) {
		Context context = BaseActivity.activity != null ? BaseActivity.activity : getContext();
		ToastUtil.show(context, str);
	}

	/** 用当前界面打开，没有界面时用应用上下文新开任务栈 */
	public static void startActivity(Intent intent) {
		BaseActivity activity = BaseActivity.activity;
		if (activity != null) {
			activity.startActivity(intent);
		} else {
			// An application context has no task to join, so NEW_TASK is required here.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		}
	}

	/** 用当前界面打开并等待结果，结果回到当前界面的 onActivityResult */
	public static void startActivityForResoult(Intent intent, int requestCode) {
		BaseActivity activity = BaseActivity.activity;
		if (activity != null) {
			activity.startActivityForResult(intent, requestCode);
		} else {
			// With no current activity the intent opens through startActivity on a new task and
			// requestCode is unused, so no result comes back.
			startActivity(intent);
		}
	}
}
