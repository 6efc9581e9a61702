/*
 * Creates a ProgressDlg and applies the caller's back-key cancel setting; taps outside the dialog
 * are already refused by the dialog itself.
 */
package com.drasato.ucan.api.view.dialog;

import android.content.Context;

/**
 * 创建加载中对话框
 */
public class ProgressDialogUtils {

	/**
	 * 新建一个（尚未显示的）加载中对话框
	 *
	 * @param isCancelable 能否用返回键关闭
	 */
	public static ProgressDlg showDialog(Context context, boolean isCancelable) {
		ProgressDlg dialog = new ProgressDlg(context);
		dialog.setCancelable(isCancelable);
		return dialog;
	}
}
