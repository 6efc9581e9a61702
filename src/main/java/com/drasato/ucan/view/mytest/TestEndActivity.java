/*
 * Submits the answers received from the test page and reports the outcome on screen. initView
 * reads the test bean and the answer JSON from the extras. initData builds the Exam_submit request
 * from the saved user profile and starts it behind a progress dialog. Both business callbacks
 * close that dialog and set the state text, and both back buttons just finish the activity.
 */
package com.drasato.ucan.view.mytest;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.R;
import com.drasato.ucan.adapter.entity.mytest.MyTestListBean;
import com.drasato.ucan.api.base.BaseActivity;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.business.mytest.MyTestBusiness;
import com.drasato.ucan.views.CommonTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 交卷：把测试页给出的作答（"json"，其中 youSelect 为所选答案）提交（Exam_submit），成功后显示已提交、等待评估。
 * extras: MyTestWebViewActivity.EXAM_ITEM_BEAN（MyTestListBean）、json
 */
public class TestEndActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code handed to MyTestBusiness; the callbacks ignore bCode because this screen sends
	 * only this one request.
	 */
	private static final int SUBMIT = 1;

	private MyTestListBean bean;
	private String json;
	private TextView tvState;
	private TextView tvTip;

	@Override
	public void initView() {
		setContentView(R.layout.activity_mytest_pending);
		Bundle bundle = getIntent().getExtras();
		bean = (MyTestListBean) bundle.getSerializable(MyTestWebViewActivity.EXAM_ITEM_BEAN);
		json = bundle.getString("json");
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText(bean.getTest_name());
		tvState = (TextView) findViewById(R.id.tv_test_state);
		tvTip = (TextView) findViewById(R.id.tv_test_tip);
		tvState.setText("正在提交...");
	}

	@Override
	public void setListener() {
		commonTitleBar.setLeftButtonVisable().setLeftButtonListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void initData() {
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
		JSONObject userInfo = new JSONObject();
		JSONArray classNo = prefs.getUserClassInfo();
		// UserId is filled from the student code and UserCode from the user id.
		userInfo.put("UserId", prefs.getUserStudentCode());
		userInfo.put("UserName", prefs.getUserNickName());
		// An empty class list is put as null instead of an empty array.
		userInfo.put("ClassNo", classNo.isEmpty() ? null : classNo);
		userInfo.put("UserCode", prefs.getUserId());
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "Exam_submit");
		map.put("ucanAppId", "YOUR_UCAN_APP_ID");
		map.put("UserInfo", userInfo.toString());
		map.put("Test_id", bean.getId());
		map.put("exam_id", bean.getExam_id());
		// The answer JSON from the extras is sent unchanged.
		map.put("answer", json);
		showProgressDialog(false);
		MyTestBusiness business = new MyTestBusiness(this);
		business.setRequestCode(SUBMIT);
		business.setMap(map);
		business.setRequestKey("YOUR_REQUEST_KEY");
		business.startRequest();
	}

	@Override
	public void onBusinessSucc(int bCode, Object obj) {
		closeProgressDialog();
		tvState.setText("测试已提交，等待评估");
		tvTip.setText("测试截止后即可查看测试报告");
	}

	@Override
	public void onBusinessFail(int bCode, Object obj) {
		closeProgressDialog();
		tvState.setText("提交失败");
		// A null failure object falls back to a fixed message; anything else is shown through
		// String.valueOf.
		showMessage(obj == null ? "提交失败" : String.valueOf(obj));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
