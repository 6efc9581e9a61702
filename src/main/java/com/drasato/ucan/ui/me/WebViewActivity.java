/*
 * Shows a web page named in the launching Intent, with its title in the title bar, and exposes a
 * small JavaScript bridge named Android to that page. The page can call Android.getData to read
 * the JS_DATA string passed by the caller, and Android.sayHello to show a toast.
 */
package com.drasato.ucan.ui.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evtevia.utils.AppLog;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.views.CommonTitleBar;

public class WebViewActivity extends BaseActivity {
	public static final String TITLE = "common_title_bar_text";
	public static final String URL = "web_view_url";
	public static final String JS_DATA = "js_data";
	private CommonTitleBar commonTitleBar = null;
	private WebView webView;
	private String jsData ;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		Intent data = getIntent();
		String title = data.getStringExtra(WebViewActivity.TITLE);
		String url = data.getStringExtra(WebViewActivity.URL);
		// Kept in a field because the bridge's getData returns it later; it is null when the
		// caller sent no JS_DATA.
		jsData = data.getStringExtra(WebViewActivity.JS_DATA);
		AppLog.d("data", "jsData:"+jsData);
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setLeftButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		// Registered under the name Android, so page scripts call window.Android methods; on API
		// 17 and later only methods marked @JavascriptInterface are visible to them.
		webView.addJavascriptInterface(new JavaScriptInterface(
				UIUtils.getContext()), "Android");
		// The page loads only when both title and URL are non-empty; otherwise the view stays
		// blank with no title.
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
			commonTitleBar.setTitleText(title);
			webView.loadUrl(url);
		}
	}

	/**
	 * The WebView calls these bridge methods on its own background thread, not on the UI thread.
	 */
	public class JavaScriptInterface {
		Context mContext;

		JavaScriptInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void sayHello(String data) {
			UIUtils.showToastSafe(data);
		}

		@JavascriptInterface
		public String getData() {
			return jsData;
		}
	}
}
