/*
 * Builds a dialog layout in code: a white vertical panel holding a title, a message, and a bar of
 * three equal-weight buttons that start GONE. Callers reveal the first two buttons and set their
 * text and listeners through chained setters that return the dialog; the third button has only a
 * setter that hides it.
 */
package com.drasato.ucan.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：标题、内容和至多三个按钮（默认都隐藏，用 setButtonVisibilityN 显示）
 */
public class CustomViewDialog extends Dialog {

	private TextView titleView;
	private TextView messageView;
	private Button[] buttons = new Button[3];

	public CustomViewDialog(Context context, int theme) {
		super(context, theme);
		// 16dp converted to pixels for the current density, used for the panel padding and the
		// message's top and bottom padding.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				context.getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.setPadding(padding, padding, padding, padding);
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setTextColor(Color.parseColor("#333333"));
		layout.addView(titleView);
		messageView = new TextView(context);
		messageView.setPadding(0, padding, 0, padding);
		layout.addView(messageView);
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER);
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new Button(context);
			buttons[i].setVisibility(View.GONE);
			// Zero width with weight 1 splits the bar evenly among visible buttons; GONE buttons
			// take no space, so a single visible button fills the bar.
			bar.addView(buttons[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		layout.addView(bar);
		setContentView(layout);
	}

	/**
	 * A String argument picks this overload and sets the title text view; a CharSequence argument
	 * would go to Dialog.setTitle instead.
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public CustomViewDialog setButtonVisibility1() {
		buttons[0].setVisibility(View.VISIBLE);
		return this;
	}

	public CustomViewDialog setButtonVisibility2() {
		buttons[1].setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * No method here makes the third button visible, so this only confirms its initial GONE state.
	 */
	public CustomViewDialog setButtonGone3() {
		buttons[2].setVisibility(View.GONE);
		return this;
	}

	public CustomViewDialog setButtonText1(String text) {
		buttons[0].setText(text);
		return this;
	}

	public CustomViewDialog setButtonText2(String text) {
		buttons[1].setText(text);
		return this;
	}

	public CustomViewDialog setButtonOnClickListener1(View.OnClickListener listener) {
		buttons[0].setOnClickListener(listener);
		return this;
	}

	public CustomViewDialog setButtonOnClickListener2(View.OnClickListener listener) {
		buttons[1].setOnClickListener(listener);
		return this;
	}

	/** 关闭（显示着时） */
	public void closeDialog() {
		// The check skips dismiss when the dialog is not showing.
		if (isShowing()) {
			dismiss();
		}
	}
}
