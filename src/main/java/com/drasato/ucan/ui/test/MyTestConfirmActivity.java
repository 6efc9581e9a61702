/*
 * Shows a confirm page for a test before it is taken. On create it reads the extras and requests
 * the paper through TestDetailedBusiness. PaperCallback then fills in the paper name, the question
 * count and one row per question group, and only a successful reply enables the start button.
 * Clicking start converts the raw paper text with MyTestStringofJson, saves it for the test page,
 * sets result code 110 with the list position, and posts a view-log request. Whichever of
 * onNetSuccess or onNetErr answers that post, openPage launches MyTestWebViewActivity with is_flag
 * "0" and finishes, so the test page opens even when logging fails.
 */
package com.drasato.ucan.ui.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtevia.utils.ToastUtil;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.adapter.entity.mytest.MyTestListBean;
import com.drasato.ucan.api.business.IBaseBusiness;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.business.mytest.TestDetailedBusiness;
import com.drasato.ucan.ui.material.MaterialActivity;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.view.mytest.MyTestStringofJson;
import com.drasato.ucan.view.mytest.MyTestWebViewActivity;
import com.drasato.ucan.views.CommonTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 测试确认页：未作答且未过期的测试从这里进入。<br>
 * 取试卷(Exam_myPaper，同旧版 MyTestWebViewActivity 的取法)，显示试卷名、题数和各部分；点"开始测试"后记一次查看
 * (班级：AddResourceReadStatusLog，订阅：AddSubScriberFileViewHistory，同 MaterialActivity)，以 resultCode 110
 * 返回 result_is_read=true 和 position(列表据此把该行置为已做)，再把试卷交给旧版的测试页 MyTestWebViewActivity
 * (is_flag "0"：读本地保存的试卷)作答、提交。<br>
 * extras: source_id、Attribute、class_code、test_id、test_name(String；个别调用方以 int 传 source_id/test_id)、position(int)
 */
public class MyTestConfirmActivity extends BaseActivity implements View.OnClickListener {

	/** 返回给列表的 resultCode */
	public static final int RESULT_CONFIRM = 110;

	/**
	 * Request codes: GET_PAPER tags the paper request and ADD_READ_LOG the view-log post; none of
	 * the callbacks here checks the code it receives.
	 */
	private static final int GET_PAPER = 98;
	private static final int ADD_READ_LOG = 3;

	private TextView tvPaperName;
	private TextView tvQuestionNum;
	private LinearLayout llParts;
	private Button btnStart;

	private String sourceId;
	private String attribute;
	private String classCode;
	private String testId;
	private String testName;
	/**
	 * -1 when the caller sends no position; it is echoed back unchanged in the result intent.
	 */
	private int position;

	/** 试卷 Data 原文 */
	private String paperData;
	/** 交给测试页的测试 */
	private MyTestListBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytest_confirm);
		Intent intent = getIntent();
		// getExtraString turns a missing extra into "", so the title, the map value and the saved
		// key are never built from null.
		sourceId = getExtraString(intent, "source_id");
		attribute = getExtraString(intent, "Attribute");
		classCode = getExtraString(intent, "class_code");
		testId = getExtraString(intent, "test_id");
		testName = getExtraString(intent, "test_name");
		position = intent.getIntExtra("position", -1);

		CommonTitleBar commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText(testName);
		commonTitleBar.setLeftButtonVisable();
		((TextView) findViewById(R.id.tv_test_name)).setText(testName);
		tvPaperName = (TextView) findViewById(R.id.tv_paper_name);
		tvQuestionNum = (TextView) findViewById(R.id.tv_question_num);
		llParts = (LinearLayout) findViewById(R.id.ll_parts);
		btnStart = (Button) findViewById(R.id.btn_start);
		// 试卷取到之前不能开始
		btnStart.setEnabled(false);
		btnStart.setOnClickListener(this);
		getPaper();
	}

	/** 调用方有的传 String 有的传 int，这里统一成 String，没有则为 "" */
	private String getExtraString(Intent intent, String key) {
		// Bundle.get returns the raw Object, so an int extra such as 123 and a String "123" both
		// end up as "123".
		Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
		return value == null ? "" : String.valueOf(value);
	}

	/** 取试卷：旧版用户接口，用户信息取自旧版存储(登录时写入) */
	private void getPaper() {
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
		JSONObject userInfo = new JSONObject();
		JSONArray classNo = prefs.getUserClassInfo();
		userInfo.put("UserId", prefs.getUserStudentCode());
		userInfo.put("UserName", prefs.getUserNickName());
		userInfo.put("ClassNo", classNo.isEmpty() ? null : classNo);
		userInfo.put("UserCode", prefs.getUserId());
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "Exam_myPaper");
		map.put("ucanAppId", "XDF_UCAN_APP");
		// UserInfo travels as one JSON string value inside the form parameters.
		map.put("UserInfo", userInfo.toString());
		map.put("Test_id", testId);
		// Replies to the paper request arrive in PaperCallback, not in this activity's
		// onNetSuccess/onNetErr.
		TestDetailedBusiness business = new TestDetailedBusiness(new PaperCallback());
		business.setRequestCode(GET_PAPER);
		business.setMap(map);
		business.setRequestKey("YOUR_REQUEST_KEY");
		// The dialog stays up until one of PaperCallback's success, failure or network handlers
		// dismisses it.
		showLoadingDialog();
		business.startRequest();
	}

	/** 试卷的回复(Data 原文，失败时为错误信息) */
	private final class PaperCallback implements IBaseBusiness {

		@Override
		public void onBusinessSucc(int requestCode, Object obj) {
			dismissLoadingDialog();
			// The raw text is kept because onClick converts it again later for the test page.
			paperData = String.valueOf(obj);
			showPaper(JSON.parseObject(paperData));
			// Enabled only after showPaper has filled the views; failure or no network leaves
			// start disabled, so the user can only go back.
			btnStart.setEnabled(true);
		}

		@Override
		public void onBusinessSucc(int requestCode, Object obj, Object errorCode) {
			// The extra errorCode is ignored and the reply is handled as a plain success.
			onBusinessSucc(requestCode, obj);
		}

		@Override
		public void onBusinessFail(int requestCode, Object resultData) {
			dismissLoadingDialog();
			ToastUtil.show(context, "错误：" + resultData);
		}

		@Override
		public void requestHandler(Object requestData) {
		}

		@Override
		public void setNetWork() {
			dismissLoadingDialog();
			ToastUtil.show(context, "网络不给力");
		}
	}

	private void showPaper(JSONObject data) {
		// Expects a "paper" object with name and question_num, plus a "list" array of groups, each
		// with question_type and question_num.
		JSONObject paper = data.getJSONObject("paper");
		tvPaperName.setText(paper.getString("name"));
		tvQuestionNum.setText("共" + paper.getString("question_num") + "题");
		// Clearing first keeps a repeated reply from duplicating the group rows.
		llParts.removeAllViews();
		JSONArray groups = data.getJSONArray("list");
		// A missing "list" produces no group rows instead of failing.
		for (int i = 0; groups != null && i < groups.size(); i++) {
			JSONObject group = groups.getJSONObject(i);
			String type = group.getString("question_type");
			// Known codes get Chinese labels, and any other code is shown as it is; e.g. FILL with
			// question_num 5 shows "填空题  5题".
			String name = "SINGLE_SELECT".equals(type) ? "单选题" : "MULTIPLE_SELECT".equals(type) ? "多选题"
					: "READER".equals(type) ? "阅读理解" : "FILL".equals(type) ? "填空题" : type;
			TextView tv = new TextView(context);
			tv.setText(name + "  " + group.getString("question_num") + "题");
			tv.setTextSize(15);
			tv.setTextColor(0xff555555);
			tv.setPadding(0, UIUtils.dip2px(4), 0, UIUtils.dip2px(4));
			llParts.addView(tv);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.btn_start) {
			return;
		}
		// 试卷存成测试页的数据，测试页按 is_flag "0" 读它(键为 id + 试卷名)
		MyTestListBean bean = new MyTestListBean();
		bean.setId(testId);
		bean.setExam_id(testId);
		bean.setTest_name(testName);
		String tag = new MyTestStringofJson().analysesExamOfJsonNo(paperData, "0", null, bean).toString();
		// With test id "12" and name "Unit 1" the key is "12Unit 1".
		SharedPreferencesUtil.getInstance().saveTestJson(bean.getId() + bean.getTest_name(), tag);
		// Kept in the field because openPage runs later, when the view-log request answers.
		this.bean = bean;

		Intent result = new Intent();
		result.putExtra("result_is_read", true);
		result.putExtra("position", position);
		// Set before the test page opens; the finish() in openPage delivers it to the list.
		setResult(RESULT_CONFIRM, result);
		// Dismissed in openPage once the view-log post answers.
		showLoadingDialog();
		addReadLog();
	}

	/** 记下查看以后(成功与否)打开测试页 */
	private void openPage() {
		dismissLoadingDialog();
		Intent page = new Intent(this, MyTestWebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(MyTestWebViewActivity.EXAM_ITEM_BEAN, bean);
		bundle.putString("is_flag", "0");
		page.putExtras(bundle);
		startActivity(page);
		// Finishing means back from the test page returns to the list, not to this confirm page.
		finish();
	}

	@Override
	protected void onNetSuccess(int requestId, String response, Object transmitObject) {
		// requestId is not checked; any reply opens the test page.
		openPage();
	}

	@Override
	protected void onNetErr(int requestId, String err, Object transmitObject) {
		// A failed view log still opens the test page.
		openPage();
	}

	/** 记录查看，与 MaterialActivity 相同：班级测试记阅读状态，订阅测试记查看历史 */
	private void addReadLog() {
		// The parameters come from MaterialActivity.readLogParam using the attribute, source id
		// and class code extras.
		requestByPost(ADD_READ_LOG, MaterialActivity.readLogParam(attribute, sourceId, classCode), null);
	}
}
