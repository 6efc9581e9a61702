/*
 * Shows one video page from a MyVideoListBean passed in the launching Intent, loading its URL in a
 * WebView below a title bar and a class label. initView reads the bean and sets up the views and
 * WebView settings; initData fills the labels, loads the page and schedules a Runnable that, five
 * minutes later, sends a viewed-record request through one of two business classes and broadcasts
 * "refresh_home". The inner WebChromeClient handles fullscreen video by moving the player view
 * into video_fullView and forcing landscape, and the Back key or onHideCustomView reverses this.
 * The wait dialog opened in initView is dismissed when the inner WebViewClient reports a finished
 * page. onDestroy tears down the WebView and cancels the pending Runnable.
 */
package com.drasato.ucan.view.webview;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.ucan.R;
import com.drasato.ucan.UCanApplication;
import com.drasato.ucan.adapter.entity.myvideo.MyVideoListBean;
import com.drasato.ucan.api.base.BaseActivity;
import com.drasato.ucan.api.util.Logger;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.views.CommonTitleBar;
import com.drasato.ucan.business.subscription.SubscriptionBusiness;
import com.drasato.ucan.business.webvideo.WebVideoBusiness;
import com.drasato.ucan.util.StringKeywordUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 视频界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewVideoActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Intent extra key under which callers store a Serializable MyVideoListBean, read by
	 * initIntentValue.
	 */
	public static final String WEBVIEW_VIDEOBEAN = "com.drasato.ucan.view.webview.WEBVIEW_VIDEOBEAN";

	private TextView commonTitleMore = null;
	private WebView webView = null;
	private LinearLayout webvideo_classtext_layout = null;
	private TextView webvideo_class_text = null;
	private RelativeLayout webvideo_null_layout = null;
	/**
	 * Stays null when the Intent has no extras or no entry under WEBVIEW_VIDEOBEAN; initData then
	 * shows an error and loads nothing.
	 */
	private MyVideoListBean bean = null;
	private ProgressDialog waitdialog = null;

	private myWebChromeClient xwebchromeclient;
	/**
	 * Non-null only while a fullscreen player view is attached to video_fullView; inCustomView and
	 * the Back key rely on this.
	 */
	private View xCustomView;
	/**
	 * Kept from onShowCustomView so onHideCustomView can tell the WebView that fullscreen has
	 * ended.
	 */
	private CustomViewCallback xCustomViewCallback;
	private FrameLayout video_fullView;
	private TextView iv_tag;
	/**
	 * Created first in initView; it carries the delayed changeVideoRunnable.
	 */
	private Handler handler;

	@Override
	public void initView() {
		handler = new Handler();
		// Reads the bean before the layout is set, so it is ready when initData fills the views.
		initIntentValue();
		setContentView(R.layout.activity_webvideo_layout);
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setVisibility(View.VISIBLE);
		commonTitleBar.getLeftButton().setVisibility(View.VISIBLE);
		commonTitleMore = (TextView) commonTitleBar
				.findViewById(R.id.title_right_btn);
		commonTitleMore.setBackgroundResource(R.drawable.common_titlemore_btn);
		commonTitleMore.setVisibility(View.GONE);

		webView = (WebView) findViewById(R.id.webVi_common);
		webView.setVisibility(View.VISIBLE);
		webvideo_classtext_layout = (LinearLayout) findViewById(R.id.webvideo_classtext_layout);
		webvideo_classtext_layout.setVisibility(View.VISIBLE);
		webvideo_class_text = (TextView) findViewById(R.id.webvideo_class_text);
		webvideo_null_layout = (RelativeLayout) findViewById(R.id.webvideo_null_layout);
		iv_tag = (TextView) findViewById(R.id.iv_tag);
		webvideo_null_layout.setVisibility(View.GONE);
		//加载中的等待框
		waitdialog = new ProgressDialog(this);
		waitdialog.setTitle("提示");// 提示的title
		waitdialog.setMessage("视频页面加载中...");// 提示的body
		waitdialog.setIndeterminate(true);
		waitdialog.setCancelable(true);// 设置是否可以通过点击Back键取消
		// The dialog stays up until onPageFinished dismisses it, or until the user cancels it with
		// Back.
		waitdialog.show();// 开启

		video_fullView = (FrameLayout) findViewById(R.id.video_fullView);
		WebSettings webSettings = webView.getSettings();
		// A wide viewport combined with overview mode scales the page to fit the screen width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings
				.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		webSettings.setDomStorageEnabled(true); // 开启本地DOM存储
		webSettings.setSupportMultipleWindows(true);
		webSettings.setPluginState(PluginState.ON);

		// Kept in a field so that hideCustomView can call its onHideCustomView directly.
		xwebchromeclient = new myWebChromeClient();
		webView.setWebChromeClient(xwebchromeclient);
		// 自定义的WebViewClient
		webView.setWebViewClient(new myWebViewClient());
	}

	private void initIntentValue() {
		// Both checks guard against a launch without extras; bean stays null in that case.
		if (getIntent() != null && getIntent().getExtras() != null) {
			bean = (MyVideoListBean) getIntent().getExtras().getSerializable(
					WEBVIEW_VIDEOBEAN);
		}
	}

	@Override
	public void setListener() {
		commonTitleBar.setLeftButtonListener(this);
		commonTitleBar.getLeftButton().setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		if (bean != null) {
			commonTitleBar.setTitleText(bean.getClassName());
			webvideo_class_text.setText(bean.getVideoName());
			// From "2" marks a subscription video, which gets a coloured keyword tag; any other
			// value gets a keyword icon beside the class text instead.
			if("2".equals(bean.getFrom()) ){
				iv_tag.setVisibility(View.VISIBLE);
				// The course code is 1-based, so "3" selects index 2 of UCanApplication.colorIds;
				// a non-numeric code makes Integer.valueOf throw.
				int colorid =Integer.valueOf(bean.getCourseCode())-1;
				iv_tag.setBackgroundResource(UCanApplication.colorIds[colorid]);
				iv_tag.setText(bean.getClassKeyword());
			}else{
				Drawable drawable= getResources().getDrawable(StringKeywordUtils.getImageByKey(bean.getClassKeyword()));  
				// setCompoundDrawables draws with these bounds as given, so without them the icon
				// would have no size; here it is 55 by 55 pixels.
				drawable.setBounds(0, 0, 55, 55);
				webvideo_class_text.setCompoundDrawablePadding(1);
				webvideo_class_text.setCompoundDrawables(drawable,  null, null, null);  
			}
			// String.valueOf turns a null URL into the text "null" instead of throwing.
			webView.loadUrl(String.valueOf(bean.getVideoUrl()));
			// 1000 * 60 * 5 = 300000 ms, so the video counts as viewed only after five minutes on
			// this screen; onDestroy removes the callback if the user leaves earlier.
			handler.postDelayed(changeVideoRunnable, 1000 * 60 * 5);
		} else {
			commonTitleBar.setTitleText("在线视频");
			showMessage("视频地址错误");
		}
	}

	Runnable changeVideoRunnable = new Runnable() {

		@Override
		public void run() {
			// The same From "2" test as in initData picks the subscription endpoint over the
			// regular one.
			if("2".equals(bean.getFrom())){
				requestChangeVideo4Sub();
			}else{
				requestChangeVideo();
			}
			// 更改后向首页发送广播
			sendBroadcast(new Intent("refresh_home"));
		}
	};

	/**
	 * 请求后台更改 视频的已读、未读状态
	 */
	private void requestChangeVideo() {
		Logger.d("123", "请求更改视频状态:已读、未读");
		// The progress dialog shown here is closed in onBusinessSucc or onBusinessFail.
		showProgressDialog(true);
		WebVideoBusiness webVideoBusiness = new WebVideoBusiness(this);
		// Request code 99 is the only code whose failure message onBusinessFail shows to the user.
		webVideoBusiness.setRequestCode(99);
		Map<String, String> map = new HashMap<String, String>();
		map.put("ucanAppId", "YOUR_UCAN_APP_ID");
		map.put("method", "AddViewHistory");
		map.put("schoolId", mSharedPreferencesUtil.getUserSchoolId());
		map.put("studentCode", mSharedPreferencesUtil.getUserStudentCode());
		map.put("classVideoId", bean.getClassVideoId());
		map.put("studentname", mSharedPreferencesUtil.getUserNickName());
		webVideoBusiness.setMap(map);
		webVideoBusiness.setRequestKey("CE804942A6D34511BBF4A935E0F7BF11");
		webVideoBusiness.startRequest();
	}
	
	/**
	 * 请求更改订阅视频的已读、未读状态
	 */
	private void requestChangeVideo4Sub() {
		Logger.d("123", "请求更改视频状态:已读、未读");
		SubscriptionBusiness business = new SubscriptionBusiness(this,"AddSubScriberFileViewHistory");
		business.getMap().put("userid", SharedPreferencesUtil.getInstance().getUserId());
		String code=SharedPreferencesUtil.getInstance().getUserStudentCode();
		// An empty student code sends an empty code with userType "5"; otherwise the code is sent
		// with userType "1".
		if(TextUtils.isEmpty(code)){
			business.getMap().put("code", "");
			business.getMap().put("userType", "5");
		}else{
			business.getMap().put("code", SharedPreferencesUtil.getInstance().getUserStudentCode());
			business.getMap().put("userType", "1");
		}
		business.getMap().put("subFileId", bean.getClassVideoId());
		business.setApiAddr("api/Subscrib/");
		// Code 104 has no case in onBusinessFail, so a failure of this request shows nothing.
		business.setRequestCode(104);
		business.startRequest();

	}

	@Override
	public void onBusinessSucc(int bCode, Object obj) {
		// Runs for every request code, which closes the dialog whichever request finished.
		closeProgressDialog();
	}

	@Override
	public void onBusinessFail(int bCode, Object obj) {
		closeProgressDialog();
		switch (bCode) {
		case 99:
			// 更改视频状态 返回错误

			if (obj != null) {
				showMessage(String.valueOf(obj));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(commonTitleBar.getLeftButton())) {
			onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// In landscape, hiding the title bar and class label leaves the screen to the video;
		// portrait brings them back.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 全屏状态
			commonTitleBar.setVisibility(View.GONE);
			webvideo_classtext_layout.setVisibility(View.GONE);
		} else {
			commonTitleBar.setVisibility(View.VISIBLE);
			webvideo_classtext_layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
		webView.pauseTimers();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
		webView.resumeTimers();
		// Locks the screen to portrait on resume unless fullscreen playback has already requested
		// landscape.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removes the fullscreen player first, then blanks and stops the page so media halts, and
		// detaches both clients before destroy so that late callbacks do not reach this activity.
		video_fullView.removeAllViews();
		webView.loadUrl("about:blank");
		webView.stopLoading();
		webView.setWebChromeClient(null);
		webView.setWebViewClient(null);
		webView.destroy();
		webView = null;
		// Cancels the pending view-record request if the activity ends before five minutes.
		handler.removeCallbacks(changeVideoRunnable);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While in fullscreen, Back only leaves fullscreen; otherwise the page is blanked to
			// stop playback and the activity finishes.
			if (inCustomView()) {
				hideCustomView();
				return true;
			}
			webView.loadUrl("about:blank");
			finish();
		}
		return false;
	}

	public boolean inCustomView() {
		return (xCustomView != null);
	}

	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public class myWebChromeClient extends WebChromeClient {
		private View xprogressvideo;

		// 播放网络视频时全屏会被调用的方法
		@Override
		public void onShowCustomView(View view,
				CustomViewCallback callback) {
			// Switching to landscape also triggers onConfigurationChanged, which hides the title
			// bar and class label.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			webView.setVisibility(View.INVISIBLE);

			// A second fullscreen request while one is active is refused by reporting the new view
			// as hidden at once.
			if (xCustomView != null) {
				callback.onCustomViewHidden();
			} else {
				video_fullView.addView(view);
				xCustomView = view;
				xCustomViewCallback = callback;
				video_fullView.setVisibility(View.VISIBLE);
			}
		}

		// 视频播放退出全屏会被调用的
		@Override
		public void onHideCustomView() {
			// Returning early makes repeated calls, such as Back followed by hideCustomView,
			// harmless.
			if (xCustomView == null)// 不是全屏播放状态
				return;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// Hide the custom view.
			xCustomView.setVisibility(View.GONE);
			// Remove the custom view from its container.
			video_fullView.removeView(xCustomView);
			xCustomView = null;
			video_fullView.setVisibility(View.GONE);
			// Tells the WebView that the player left fullscreen, after the view has been detached
			// from video_fullView.
			xCustomViewCallback.onCustomViewHidden();
			webView.setVisibility(View.VISIBLE);
		}

		@Override
		public View getVideoLoadingProgressView() {

			// Inflated on first use and then reused for every later request.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater
						.from(WebViewVideoActivity.this);
				xprogressvideo = inflater.inflate(
						R.layout.video_loading_progress, null);
			}
			return xprogressvideo;
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			return super.getDefaultVideoPoster();
		}
	}

	/**
	 * 自定义WebViewClient, 链接在当前WebView中加载
	 */
	public class myWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.d("shouldOverrideUrlLoading:" + url);
			// Loads each navigated link in this same WebView; returning true marks the URL as
			// handled here.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			Logger.d("onLoadResource:" + url);
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
			// Runs on every finished page, including redirects and the about:blank load on Back,
			// so the dismiss can happen more than once.
			waitdialog.dismiss();

		}

	}

}
