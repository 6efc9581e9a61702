package com.drasato.ucan.ui.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtevia.utils.AppLog;
import com.evtevia.utils.ToastUtil;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.utils.RequestDataUtil2;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.views.CommonTitleBar;

/**
 * 测试报告：已作答且已过截止时间的测试从这里进入。<br>
 * 请求 Exam_report(myExamId=test_id)，显示得分、满分、平均分、击败比例、题数和用时
 * (字段同旧版 MyTestStringofJson 读取的报告 Data)。<br>
 * extras: test_id、test_name(String)
 */
public class MyTestReportActivity extends BaseActivity {

	private static final int GET_REPORT = 1;

	private CommonTitleBar commonTitleBar;
	private TextView tvTestName;
	private TextView tvScore;
	private TextView tvPaperScore;
	private TextView tvAverageScore;
	private TextView tvDefeatRate;
	private TextView tvQuestionNum;
	private TextView tvUseTime;

	private String testId;
	private String testName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytest_report);

		Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("test_id");
		testId = id == null ? "" : String.valueOf(id);
		testName = getIntent().getStringExtra("test_name");

		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("测试报告");
		commonTitleBar.setLeftButtonVisable();

		tvTestName = (TextView) findViewById(R.id.tv_test_name);
		tvScore = (TextView) findViewById(R.id.tv_score);
		tvPaperScore = (TextView) findViewById(R.id.tv_paper_score);
		tvAverageScore = (TextView) findViewById(R.id.tv_average_score);
		tvDefeatRate = (TextView) findViewById(R.id.tv_defeat_rate);
		tvQuestionNum = (TextView) findViewById(R.id.tv_question_num);
		tvUseTime = (TextView) findViewById(R.id.tv_use_time);

		tvTestName.setText(testName);
		getReport();
	}

	private void getReport() {
		LoginUser loginUser = UserUtil.getLoginUser();
		WebParam param = new WebParam("http://api.example/index");
		param.put("method", "Exam_report");
		param.put("appid", "YOUR_APP_ID");
		param.put("myExamId", testId);
		param.put("userid", loginUser.getUserId());
		param.put("studentcode", loginUser.getCode());
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		showLoadingDialog();
		requestByPost(GET_REPORT, param, null);
	}

	@Override
	protected void onNetSuccess(int requestId, String response, Object transmitObject) {
		super.onNetSuccess(requestId, response, transmitObject);
		AppLog.d("liang", "MyTestReport response:" + response);
		if (requestId != GET_REPORT) {
			return;
		}
		dismissLoadingDialog();
		JSONObject jsonObject = JSON.parseObject(response);
		if (jsonObject == null || jsonObject.getIntValue("State") != 1
				|| jsonObject.getJSONObject("Data") == null) {
			ToastUtil.show(context, "错误：" + (jsonObject == null ? "" : jsonObject.getString("Error")));
			return;
		}
		JSONObject data = jsonObject.getJSONObject("Data");
		if (!TextUtils.isEmpty(data.getString("test_name"))) {
			tvTestName.setText(data.getString("test_name"));
		}
		tvScore.setText(data.getString("score"));
		tvPaperScore.setText("满分" + data.getString("paperScore") + "分");
		tvAverageScore.setText("平均分：" + data.getString("averageScore"));
		tvDefeatRate.setText("击败了" + data.getString("defeatRate") + "%的同学");
		tvQuestionNum.setText("共" + data.getString("question_num") + "题");
		// finished_time_count 为秒，test_time 为规定的分钟数
		int seconds = (int) data.getDoubleValue("finished_time_count");
		tvUseTime.setText("用时：" + (seconds / 60) + "分" + (seconds % 60) + "秒 / 规定"
				+ data.getString("test_time") + "分钟");
	}
}
