/*
 * Thin wrapper that hides the keyboard through CommonUtil2, passing the context first.
 */
package com.drasato.ucan.api.util;

import android.content.Context;
import android.widget.EditText;

import com.drasato.ucan.util.CommonUtil2;

/**
 * 软键盘
 */
public class KeyBoardUtils {

	/** 收起输入框的软键盘 */
	public static void closeKeybord(EditText editText, Context context) {
		CommonUtil2.hidenKeybaod(context, editText);
	}
}
