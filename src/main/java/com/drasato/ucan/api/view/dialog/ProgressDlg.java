/*
 * A dialog with a translucent, untitled theme whose content is built in code: a centered vertical
 * stack of a spinner above a fixed loading label.
 */
package com.drasato.ucan.api.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasato.ucan.R;

/**
 * 加载中对话框：转圈加文字，点对话框外不关闭
 */
public class ProgressDlg extends Dialog {

	public ProgressDlg(Context context) {
		super(context, R.style.Translucent_NoTitle);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Converts 16dp to pixels for the current density; for example, a density of 2.0 gives 32
		// px of padding on every side.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				getContext().getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(getContext()));
		TextView text = new TextView(getContext());
		text.setText("加载中…");
		text.setTextColor(Color.parseColor("#333333"));
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		layout.addView(text);
		// The views are built in onCreate, so they exist only after the dialog is first created or
		// shown.
		setContentView(layout);
	}
}
