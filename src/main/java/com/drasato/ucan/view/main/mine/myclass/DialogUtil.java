/*
 * Builds a title-less dialog whose window is pinned to the bottom of the screen and stretched to
 * full width; the caller still has to call show().
 */
package com.drasato.ucan.view.main.mine.myclass;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 菜单对话框
 */
public class DialogUtil {

	/**
	 * 以 view 为内容、铺满宽度贴在屏幕底部的对话框（尚未显示）
	 */
	public static Dialog getMenuDialog(Context context, View view) {
		Dialog dialog = new Dialog(context);
		// requestWindowFeature must run before setContentView, or the platform throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return dialog;
	}
}
