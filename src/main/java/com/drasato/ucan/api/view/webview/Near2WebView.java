/*
 * A WebView whose two constructors both call init, so JavaScript is on whether the view is made in
 * code or inflated from XML.
 */
package com.drasato.ucan.api.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 显示本地测试页的 WebView，开启 JavaScript
 */
public class Near2WebView extends WebView {

	public Near2WebView(Context context) {
		super(context);
		init();
	}

	public Near2WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		getSettings().setJavaScriptEnabled(true);
	}
}
