/*
 * Opens the student order page inside a WebView through a single-sign-on entry URL. loadUrl
 * URL-encodes the target and appends it, with the logged-in user's token and sign, to that entry.
 * The WebViewClient handles two custom links: one closes the screen, and the other is swallowed.
 * Back steps through the page history before leaving.
 */
package com.drasato.ucan.ui.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtevia.utils.AppLog;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.views.CommonTitleBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 我的订单：报名网站上的学员订单页(确认付款)，与 UserApplyWebviewActivity 一样经单点登录进入。<br>
 * 由"我"页面的"我的订单"和报名页退出对话框的"我的订单"打开，不读 extras。
 */
public class MyOrderActivity extends BaseActivity {

	/** 报名网站的学员订单页 */
	private static final String ORDER_URL = "http://enroll.example/Cart/ShoppingStu";

	private CommonTitleBar commonTitleBar;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		// 网页内左右滑动不关闭页面
		setScorl2back(false);

		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("我的订单");
		commonTitleBar.setLeftButtonVisable();

		webView = (WebView) findViewById(R.id.webView1);
		initWebView();
		loadUrl(ORDER_URL);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		// JavaScript and DOM storage are on for the page; file access is off.
		webView.getSettings().setAllowFileAccess(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				AppLog.d("long", "MyOrder shouldOverrideUrlLoading:" + url);
				// 与报名页相同的约定：objc://back 关闭页面，weixinzhifu:false 不加载
				if (url.contains("objc://back")) {
					finish();
					return true;
				} else if (url.contains("weixinzhifu:false")) {
					return true;
				}
				return false;
			}
		});
	}

	private void loadUrl(String targetUrl) {
		try {
			// Encoded so the target's own ":", "/" and "?" don't break the outer query string: ":"
			// becomes "%3A" and "/" becomes "%2F". If encoding throws, the raw URL is used.
			targetUrl = URLEncoder.encode(targetUrl, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reads the user that UserUtil holds from login; its token and sign go into the entry URL.
		LoginUser loginUser = UserUtil.getLoginUser();
		String webUrl = "http://auth.example/apis/usersv2.ashx?method=AppWebV5&token=" + loginUser.getLoginToken()
				+ "&sign=" + loginUser.getSign() + "&appId=YOUR_APP_ID&targetUrl=" + targetUrl;
		AppLog.d("long", "MyOrder webUrl:" + webUrl);
		webView.loadUrl(webUrl);
	}

	@Override
	public void onBackPressed() {
		// 先在网页内后退
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
	}
}
