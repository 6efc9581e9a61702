/*
 * Shows a quiz or exam report in a WebView that loads a local HTML page and pulls its JSON content
 * through a JavaScript bridge. initView reads the intent extras and picks a data source: cached
 * quiz JSON, a cached report, or a chain of network requests whose results are merged into tag.
 * Requests 51 and 99 run in sequence, so the analyses request reuses the report text kept in
 * testData. Request 98 is used on its own. The page calls back through Contact, and each callback
 * posts to the UI thread, either to push tag into the page or to leave the screen.
 */
package com.drasato.ucan.view.mytest;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.R;
import com.drasato.ucan.adapter.entity.mytest.MyTestListBean;
import com.drasato.ucan.api.base.BaseActivity;
import com.drasato.ucan.api.util.Logger;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.views.CommonTitleBar;
import com.drasato.ucan.api.view.webview.Near2WebView;
import com.drasato.ucan.business.home.HomeBusiness;
import com.drasato.ucan.business.mytest.TestDetailedBusiness;
import com.drasato.ucan.view.main.mine.myclass.DialogUtil;

import java.util.HashMap;
import java.util.Map;

public class MyTestWebViewActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Bundle key for the serialized MyTestListBean; it is also used when forwarding the bean to
	 * TestEndActivity in submitTest.
	 */
	public static final String EXAM_ITEM_BEAN = "com.drasato.ucan.view.main.mine.mytest.EXAM_ITEM_BEAN";

	/**
	 * Created with the activity, so it posts to the main thread; the JavaScript bridge methods use
	 * it to get off the WebView's bridge thread.
	 */
	Handler mHandler = new Handler();

	public MyTestListBean bean = null;

	/**
	 * JSON text that the page receives through show(...); loadWebView also reads its "title"
	 * field, so it must parse as a JSON object.
	 */
	private String tag;
	private String testData;
	private Near2WebView mWebView;

	private Button mBindBtn;
	private Dialog mDialog;
	/**
	 * Compared with literals via "x".equals(...), so these stay safe when the intent leaves them
	 * null.
	 */
	private String is_flag = "";
	private String is_push = "";
	private String is_end = "";

	@Override
	public void initView() {

		setContentView(R.layout.activity_webview_test);
		// Must run first, because every branch below depends on bean and the three flags.
		initIntentValue();
		// Built before any request starts, because onBusinessSucc needs it for codes 99 and 98.
		mStringOfJson = new MyTestStringofJson();
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("");
		mWebView = (Near2WebView) findViewById(R.id.my_test_webview);
		webViewSetting();
		// The dialog is prepared up front but shown only when is_end is "2", either here or after
		// request 98.
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_un_submit_test, null);
		mBindBtn = (Button) view.findViewById(R.id.popw_button_ok);
		mDialog = DialogUtil.getMenuDialog(this, view);

		if (bean != null) {
			commonTitleBar.setTitleText(bean.getTest_name());
		}

		// is_flag:0,读取本地保存的测验数据；
		// is_flag:1,以 is_push 作为 examId；其他情况使用 bean 的 examId
		if ("0".equals(is_flag)) {
			// Cache key is the bean id joined to the test name, with no separator.
			tag = SharedPreferencesUtil.getInstance().getTestJson(
					bean.getId() + bean.getTest_name());
			loadWebView();
		} else {
			String test_exam_id;
			if ("1".equals(is_flag)) {
				test_exam_id = is_push;
			} else {
				test_exam_id = bean.getExam_id();
			}
			tag = SharedPreferencesUtil.getInstance().getTestReportJson(
					test_exam_id);
			// An empty cached report means nothing is stored yet, so the data is fetched. With
			// is_end "2" the paper comes from request 98; otherwise report 51 runs and is then
			// followed by analyses 99.
			if ("".equals(tag)) {
				if ("2".equals(is_end)) {
					testData = "";
					requestExamData();
				} else {
					requestTestExam();
				}

			} else {
				if ("2".equals(is_end)) {
					mDialog.show();
				}
				loadWebView();
			}
		}

	}

	/**
	 * Leaves the fields at their defaults when the intent has no extras.
	 */
	private void initIntentValue() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			bean = (MyTestListBean) bundle.getSerializable(EXAM_ITEM_BEAN);
			is_flag = bundle.getString("is_flag");
			is_push = bundle.getString("is_push");
			is_end = bundle.getString("is_end");
		}
	}

	@Override
	public void setListener() {
		commonTitleBar.setLeftButtonVisable().setLeftButtonListener(this);
		mBindBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Back navigation goes through this title-bar button, because onKeyDown consumes the
		// hardware back key.
		if (v.equals(commonTitleBar.getLeftButton())) {
			onBackPressed();
		}
		switch (v.getId()) {
		case R.id.popw_button_ok:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;

		default:
			break;
		}

	}

	private void webViewSetting() {
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setVerticalScrollBarEnabled(false);
		// Exposes Contact to the page's scripts as window.contact.
		mWebView.addJavascriptInterface(new Contact(), "contact");
	}

	/**
	 * Request 98 sends the user info and Test_id (when a bean exists). The answer is turned into
	 * tag by analysesExamOfJsonNo.
	 */
	private void requestExamData() {
		showProgressDialog(false);

		TestDetailedBusiness business = new TestDetailedBusiness(this);
		business.setRequestCode(98);
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("method", "Exam_myPaper");
		requestMap.put("ucanAppId", "XDF_UCAN_APP");
		JSONObject userInfo = new JSONObject();
		JSONArray newClassno = getLocalClassCodes();
		userInfo.put("UserId", SharedPreferencesUtil.getInstance()
				.getUserStudentCode());
		userInfo.put("UserName", SharedPreferencesUtil.getInstance()
				.getUserNickName());
		userInfo.put("ClassNo", newClassno);
		userInfo.put("UserCode", SharedPreferencesUtil.getInstance()
				.getUserId());
		requestMap.put("UserInfo", userInfo.toString());
		if (bean != null) {
			requestMap.put("Test_id", bean.getId());
		}

		business.setMap(requestMap);
		business.setRequestKey("YOUR_REQUEST_KEY");
		business.startRequest();

	}

	/**
	 * Request 51 shows no progress dialog of its own. The one opened later by requestAnalysesExam
	 * is closed on success of 99, or on any failure.
	 */
	private void requestTestExam() {
		HomeBusiness business = new HomeBusiness(this);
		business.setRequestCode(51);
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("method", "Exam_report");
		requestMap.put("ucanAppId", "XDF_UCAN_APP");
		JSONObject userInfo = new JSONObject();
		JSONArray newClassno = getLocalClassCodes();
		userInfo.put("UserId", SharedPreferencesUtil.getInstance()
				.getUserStudentCode());
		userInfo.put("UserName", SharedPreferencesUtil.getInstance()
				.getUserNickName());
		userInfo.put("ClassNo", newClassno);
		userInfo.put("UserCode", SharedPreferencesUtil.getInstance()
				.getUserId());
		requestMap.put("UserInfo", userInfo.toString());
		if ("1".equals(is_flag)) {
			requestMap.put("myExamId", is_push);
		} else {
			requestMap.put("myExamId", bean.getExam_id());
		}
		business.setMap(requestMap);
		business.setRequestKey("YOUR_REQUEST_KEY");
		business.startRequest();
	}

	/**
	 * Request 99 is started only from onBusinessSucc after 51 succeeds. It uses the same exam id
	 * rule as 51: is_push when is_flag is "1", otherwise the bean's exam id.
	 */
	private void requestAnalysesExam() {
		showProgressDialog(false);

		TestDetailedBusiness business = new TestDetailedBusiness(this);
		business.setRequestCode(99);
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("method", "Exam_analyses");
		requestMap.put("ucanAppId", "XDF_UCAN_APP");
		JSONObject userInfo = new JSONObject();
		JSONArray newClassno = getLocalClassCodes();
		userInfo.put("UserId", SharedPreferencesUtil.getInstance()
				.getUserStudentCode());
		userInfo.put("UserName", SharedPreferencesUtil.getInstance()
				.getUserNickName());
		userInfo.put("ClassNo", newClassno);
		userInfo.put("UserCode", SharedPreferencesUtil.getInstance()
				.getUserId());
		requestMap.put("UserInfo", userInfo.toString());
		if ("1".equals(is_flag)) {
			requestMap.put("myExamId", is_push);
		} else {
			requestMap.put("myExamId", bean.getExam_id());
		}

		business.setMap(requestMap);
		business.setRequestKey("YOUR_REQUEST_KEY");
		business.startRequest();
	}

	/**
	 * Copies the stored class codes as strings and returns null, not an empty array, when none are
	 * stored.
	 */
	private JSONArray getLocalClassCodes() {
		JSONArray classNo = new JSONArray();
		JSONArray classInfos = SharedPreferencesUtil.getInstance()
				.getUserClassInfo();
		if (null == classInfos || classInfos.size() == 0) {
			return null;
		} else {
			for (int i = 0; i < classInfos.size(); i++) {
				classNo.add(classInfos.getString(i));
			}
			return classNo;
		}
	}

	@Override
	public void onBusinessSucc(int bCode, Object obj) {
		if (null == obj) {
			return;
		}

		// Code 51 stores the raw report for the later merge, takes the title from Data.test_name,
		// and then chains request 99.
		if (bCode == 51) {
			testData = String.valueOf(obj);
			commonTitleBar
					.setTitleText(JSON.parseObject(testData).getJSONObject("Data").getString(
							"test_name"));
			requestAnalysesExam();
		}
		if (bCode == 99) {
			// Merges the analyses answer with the report saved from request 51 to build the page
			// data.
			tag = mStringOfJson.analysesExamOfJson(String.valueOf(obj),
					is_flag, is_push, bean, testData).toString();
			closeProgressDialog();

			loadWebView();
		}
		if (bCode == 98) {
			tag = mStringOfJson.analysesExamOfJsonNo(String.valueOf(obj),
					is_flag, is_push, bean).toString();
			closeProgressDialog();
			mDialog.show();
			loadWebView();
		}

	}

	/**
	 * Always closes the progress dialog and shows the error text only when one is given.
	 */
	@Override
	public void onBusinessFail(int bCode, Object obj) {
		closeProgressDialog();
		if (null == obj) {
			return;
		}
		showMessage(String.valueOf(obj));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Consuming the back key keeps the user from leaving mid-test by the hardware key.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 屏蔽返回键
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void loadWebView() {
		mWebView.loadUrl("file:///android_asset/index.html");
		// Sets the title from tag right away. The page itself fetches tag later by calling
		// showcontacts.
		commonTitleBar.setTitleText(JSON.parseObject(tag).getString("title"));
	}

	/**
	 * 供 JavaScript 调用的接口
	 */
	private final class Contact {
		/**
		 * 提交测验
		 * 
		 * @param json
		 */
		@JavascriptInterface
		public void submitTest(final String json) {

			// Expects a JSON object whose "youSelect" field is an array. For example,
			// {"youSelect":[]} only shows the message, while any non-empty array forwards the
			// whole JSON string.
			JSONArray array = JSON.parseArray(JSON.parseObject(json).getString(
					"youSelect"));
			int selSize = array.size();
			if (selSize == 0) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showMessage("请至少选择一道题提交");
					}
				});

			} else {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Intent mIntent = new Intent(MyTestWebViewActivity.this,
								TestEndActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable(EXAM_ITEM_BEAN, bean);
						bundle.putString("json", json);
						mIntent.putExtras(bundle);
						MyTestWebViewActivity.this.startActivity(mIntent);
						// Finishing here means the test page is not on the back stack once
						// TestEndActivity opens.
						finish();
					}
				});
			}

		}

		/*
		 * Android结束当前页面
		 */
		@JavascriptInterface
		public void quit() {
			// Posted because bridge calls arrive off the main thread, and finish must run on it.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
		}

		/*
		 * 打开图片浏览页面
		 */
		@JavascriptInterface
		public void saveHtmlData(final String url) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					String[] urls = new String[1];
					// Concatenation turns a null url into the text "null" instead of a null array
					// entry.
					urls[0] = "" + url;
					Intent intent = new Intent(MyTestWebViewActivity.this,
							ImagePagerActivity.class);
					intent.putExtra("image_urls", urls);
					// The index is passed as an empty string, not a number.
					intent.putExtra("image_index", "");
					startActivity(intent);
				}
			});

		}

		/**
		 * JavaScript调用此方法拿到数据
		 */
		@JavascriptInterface
		public void showcontacts() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Logger.d("long", "tag:" + tag);
					// tag is pasted into the script as raw text, so it has to be a valid
					// JavaScript literal, such as a JSON object.
					mWebView.loadUrl("javascript:show(" + tag + ")");

				}
			});
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView together with the activity, after super has run.
		mWebView.destroy();
	}

	/**
	 * Assigned in initView before any request is started.
	 */
	private MyTestStringofJson mStringOfJson;
}
