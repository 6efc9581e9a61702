/*
 * TextView whose isFocused always returns true, so marquee scrolling runs even while another view
 * holds focus.
 */
package com.drasato.ucan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯 TextView: 总是报告自己有焦点, 这样 ellipsize="marquee" 的单行标题不用获取焦点也会滚动.
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Any other TextView logic that checks focus also sees this view as focused.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
