package com.drasato.ucan.ui.test;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtevia.utils.AppLog;
import com.evtevia.utils.ToastUtil;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.ExamPager;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.utils.RequestDataUtil2;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.views.CommonTitleBar;

/**
 * 测试确认页：未作答且未过期的测试从这里进入。<br>
 * 先取试卷，显示试卷名、题数和各部分；点"开始测试"后试卷在网页里作答(file:///android_asset/index.html,
 * 与旧版 MyTestWebViewActivity 一样通过 JS 接口 "contact" 取数据、提交、退出)。<br>
 * 提交成功后记一次查看(班级：AddResourceReadStatusLog，订阅：AddSubScriberFileViewHistory，同 MaterialActivity)，
 * 并以 resultCode 110 返回 result_is_read=true 和 position，列表据此把该行置为已做。<br>
 * extras: source_id、Attribute、class_code、test_id、test_name(String；个别调用方以 int 传 source_id/test_id)、position(int)
 */
public class MyTestConfirmActivity extends BaseActivity implements View.OnClickListener {

	/** 返回给列表的 resultCode */
	public static final int RESULT_CONFIRM = 110;

	private static final int GET_PAPER = 1;
	private static final int SUBMIT_PAPER = 2;
	private static final int ADD_READ_LOG = 3;

	private static final String PAPER_PAGE = "file:///android_asset/index.html";

	private CommonTitleBar commonTitleBar;
	private View layoutConfirm;
	private TextView tvTestName;
	private TextView tvPaperName;
	private TextView tvQuestionNum;
	private LinearLayout llParts;
	private Button btnStart;
	private WebView webView;

	private String sourceId;
	private String attribute;
	private String classCode;
	private String testId;
	private String testName;
	private int position;

	/** 试卷 Data 原文，交给网页 */
	private String paperData;
	private String examId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytest_confirm);
		initIntentValue();
		initView();
		getPaper();
	}

	private void initIntentValue() {
		Intent intent = getIntent();
		sourceId = getExtraString(intent, "source_id");
		attribute = getExtraString(intent, "Attribute");
		classCode = getExtraString(intent, "class_code");
		testId = getExtraString(intent, "test_id");
		testName = getExtraString(intent, "test_name");
		position = intent.getIntExtra("position", -1);
	}

	/** 调用方有的传 String 有的传 int，这里统一成 String，没有则为 "" */
	private String getExtraString(Intent intent, String key) {
		Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
		return value == null ? "" : String.valueOf(value);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	private void initView() {
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText(testName);
		commonTitleBar.setLeftButtonVisable();

		layoutConfirm = findViewById(R.id.layout_confirm);
		tvTestName = (TextView) findViewById(R.id.tv_test_name);
		tvPaperName = (TextView) findViewById(R.id.tv_paper_name);
		tvQuestionNum = (TextView) findViewById(R.id.tv_question_num);
		llParts = (LinearLayout) findViewById(R.id.ll_parts);
		btnStart = (Button) findViewById(R.id.btn_start);
		webView = (WebView) findViewById(R.id.my_test_webview);

		tvTestName.setText(testName);
		// 试卷取到之前不能开始
		btnStart.setEnabled(false);
		btnStart.setOnClickListener(this);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.addJavascriptInterface(new Contact(), "contact");
	}

	/** 取试卷 */
	private void getPaper() {
		LoginUser loginUser = UserUtil.getLoginUser();
		WebParam param = new WebParam("http://api.example/index");
		param.put("method", "Exam_myPaper");
		param.put("appid", "YOUR_APP_ID");
		param.put("Test_id", testId);
		param.put("userid", loginUser.getUserId());
		param.put("studentcode", loginUser.getCode());
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		showLoadingDialog();
		requestByPost(GET_PAPER, param, null);
	}

	/** 提交答案，json 为网页给出的作答结果 */
	private void submitPaper(String json) {
		LoginUser loginUser = UserUtil.getLoginUser();
		WebParam param = new WebParam("http://api.example/index");
		param.put("method", "Exam_submit");
		param.put("appid", "YOUR_APP_ID");
		param.put("Test_id", testId);
		param.put("exam_id", examId);
		param.put("userid", loginUser.getUserId());
		param.put("studentcode", loginUser.getCode());
		param.put("answer", json);
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		showLoadingDialog();
		requestByPost(SUBMIT_PAPER, param, null);
	}

	/** 记录查看，与 MaterialActivity 相同：班级测试记阅读状态，订阅测试记查看历史 */
	private void addReadLog() {
		LoginUser loginUser = UserUtil.getLoginUser();
		WebParam param;
		if ("class".equals(attribute)) {
			param = new WebParam("http://api.example/Resource");
			param.put("method", "AddResourceReadStatusLog");
			param.put("appid", "YOUR_APP_ID");
			param.put("resid", sourceId);
			if (TextUtils.isEmpty(loginUser.getSchoolId())) {
				param.put("schoolId", "0");
			} else {
				param.put("schoolId", loginUser.getSchoolId());
			}
			param.put("studentcode", loginUser.getCode());
			param.put("classCode", classCode);
			param.put("fromSource", "upoc");
		} else {
			param = new WebParam("http://api.example/Subscrib");
			param.put("method", "AddSubScriberFileViewHistory");
			param.put("appid", "YOUR_APP_ID");
			param.put("userId", loginUser.getUserId());
			if (TextUtils.isEmpty(loginUser.getType())) {
				param.put("userType", "5");
			} else {
				param.put("userType", loginUser.getType());
			}
			param.put("subFileId", sourceId);
		}
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		requestByPost(ADD_READ_LOG, param, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start:
			// 作答中不允许右滑关闭
			setScorl2back(false);
			layoutConfirm.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.loadUrl(PAPER_PAGE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNetSuccess(int requestId, String response, Object transmitObject) {
		super.onNetSuccess(requestId, response, transmitObject);
		AppLog.d("liang", "MyTestConfirm requestId:" + requestId + " response:" + response);
		switch (requestId) {
		case GET_PAPER: {
			dismissLoadingDialog();
			ExamPager pager = JSON.parseObject(response, ExamPager.class);
			if (pager != null && pager.getState() == 1 && pager.getData() != null) {
				paperData = JSON.parseObject(response).getString("Data");
				showPaper(pager.getData());
				btnStart.setEnabled(true);
			} else {
				ToastUtil.show(context, "错误：" + (pager == null ? "" : pager.getError()));
			}
		}
			break;
		case SUBMIT_PAPER: {
			JSONObject jsonObject = JSON.parseObject(response);
			if (jsonObject != null && jsonObject.getIntValue("State") == 1) {
				Intent intent = new Intent();
				intent.putExtra("result_is_read", true);
				intent.putExtra("position", position);
				setResult(RESULT_CONFIRM, intent);
				ToastUtil.show(context, "提交成功");
				addReadLog();
			} else {
				dismissLoadingDialog();
				ToastUtil.show(context, "错误：" + (jsonObject == null ? "" : jsonObject.getString("Error")));
			}
		}
			break;
		case ADD_READ_LOG:
			// 答案已提交，回到列表
			dismissLoadingDialog();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNetErr(int requestId, String err, Object transmitObject) {
		super.onNetErr(requestId, err, transmitObject);
		if (requestId == ADD_READ_LOG) {
			finish();
		}
	}

	private void showPaper(ExamPager.DataEntity data) {
		examId = data.getExam_id();
		ExamPager.DataEntity.PaperEntity paper = data.getPaper();
		if (paper == null) {
			return;
		}
		tvPaperName.setText(paper.getName());
		tvQuestionNum.setText("共" + paper.getQuestion_num() + "题");
		llParts.removeAllViews();
		if (paper.getList_composition() != null) {
			for (ExamPager.DataEntity.PaperEntity.ListCompositionEntity part : paper.getList_composition()) {
				TextView tv = new TextView(context);
				tv.setText(part.getPart_name() + "  " + part.getQuestion_num() + "题");
				tv.setTextSize(15);
				tv.setTextColor(0xff555555);
				tv.setPadding(0, UIUtils.dip2px(4), 0, UIUtils.dip2px(4));
				llParts.addView(tv);
			}
		}
	}

	/**
	 * 供试卷网页调用的接口
	 */
	private final class Contact {

		/** 网页取试卷数据 */
		@JavascriptInterface
		public void showcontacts() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:show(" + paperData + ")");
				}
			});
		}

		/** 提交测验，json.youSelect 为所选答案 */
		@JavascriptInterface
		public void submitTest(final String json) {
			JSONObject jsonObject = JSON.parseObject(json);
			JSONArray array = jsonObject == null ? null : jsonObject.getJSONArray("youSelect");
			if (array == null || array.size() == 0) {
				UIUtils.showToastSafe("请至少选择一道题提交");
				return;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					submitPaper(json);
				}
			});
		}

		/** 网页结束当前页面 */
		@JavascriptInterface
		public void quit() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
	}
}
