/*
 * Binds a student code and name to the logged-in account through a signed POST and shows the
 * outcome on a result screen. rquestBinding checks the two fields and sends request 101; a
 * successful reply updates the cached LoginUser and fires two follow-up requests, a sync call
 * (108) and a user type lookup (102), whose reply refreshes the stored user again. Responses
 * arrive in onNetSuccess or onNetErr keyed by request id. When the result screen reports success,
 * this activity passes RESULT_SUCCESS to its own caller and closes.
 */
package com.drasato.ucan.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtevia.utils.Tool;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.dao.LoginUserDao;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.utils.RequestDataUtil2;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.utils.Utils;
import com.drasato.ucan.views.CommonTitleBar;

public class ToBindingActivity extends BaseActivity implements View.OnClickListener {
	private CommonTitleBar commonTitleBar = null;
	private EditText etName;
	private EditText etCode;
	private Button btnBinding;
	private TextView tvforgetPassword;
	private String studentcode;
	private String studentName;
	/**
	 * Loaded in rquestBinding and updated in onNetSuccess once the bind succeeds, so both must
	 * work on the same instance.
	 */
	private LoginUser loginUser;
	private final int BINDSTUDENTCODEBYSTUDENTNAME = 101;
	private final int GETUSERTYPE = 102;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tobinding);
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("绑定学员号");
		etName = (EditText) findViewById(R.id.et_xueyuanxingming);
		etCode = (EditText) findViewById(R.id.et_xueyuanhao);
		tvforgetPassword = (TextView) findViewById(R.id.tv_forget_password);
		btnBinding = (Button) findViewById(R.id.btn_binding);
		// The two text fields are wired to onClick but fall through to its default branch, so only
		// the bind button acts there.
		etName.setOnClickListener(this);
		etCode.setOnClickListener(this);
		btnBinding.setOnClickListener(this);
		tvforgetPassword.setOnClickListener(this);
		

		commonTitleBar.setLeftButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.startPhone(context, "01000000000");
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_binding:
			rquestBinding();
			break;

		default:
			break;
		}
	}

	private void rquestBinding() {
		studentcode = etCode.getText().toString().trim();
		studentName = etName.getText().toString().trim();
		// An empty name or code returns silently, with no request and no message.
		if (!TextUtils.isEmpty(studentName) && !TextUtils.isEmpty(studentcode)) {
			// The code must be one or more letters, digits or underscores; e.g. AB_12 passes,
			// while AB-12 gets the toast.
			if (studentcode.matches("[A-Za-z0-9_]+")) {
				LoginUserDao dao = new LoginUserDao(this);
				loginUser = dao.getLoginUser();

				WebParam param = new WebParam("http://upoc.example/User");
				param.put("method", "BindStudentCodeByStudentName");
				param.put("appid", "YOUR_APP_ID");
				param.put("studentcode", studentcode);
				param.put("userId", loginUser.getUserId());
				param.put("usertype", "1");
				param.put("email", loginUser.getEmail());
				param.put("studentName", studentName);
				// The sign is computed last, over every parameter put before it, so a parameter
				// added after this line would not be covered.
				param.put("sign", RequestDataUtil2.getSign(param.getParams()));
				// The loading dialog opened here is closed in both onNetSuccess and onNetErr for
				// this request id.
				showLoadingDialog();
				requestByPost(BINDSTUDENTCODEBYSTUDENTNAME, param, null);
			}else {
				UIUtils.showToastSafe("学员号只能为数字和字母");
			}
		}

	}

	@Override
	protected void onNetSuccess(int requestId, String response,
			Object transmitObject) {
		switch (requestId) {
		case BINDSTUDENTCODEBYSTUDENTNAME:
			dismissLoadingDialog();
			// State 1 with a non-null Data object counts as success; any other state, or a missing
			// Data, goes to the failure screen with the Error text.
			JSONObject jsonObject = JSONObject.parseObject(response);
			int state = jsonObject.getIntValue("State");
			JSONObject data = jsonObject.getJSONObject("Data");
			String error = jsonObject.getString("Error");
			if (state == 1 && data != null) {
				String bindDate = data.getString("BindDate");
				loginUser.setCode(studentcode);
				loginUser.setStudentName(studentName);
				loginUser.setBindDate(bindDate);
				// The user must be stored before TongBu and GetUserTypeByUserId run, because both
				// read the user id from UserUtil.getLoginUser.
				UserUtil.setLoginUser(loginUser);
				TongBu();
				GetUserTypeByUserId();
				Intent intent = new Intent(context, BindingResultActivity.class);
				intent.putExtra("state", true);
				// Both branches open the result screen under REQUEST_BINDING; its answer comes
				// back in onActivityResult.
				UIUtils.startActivityForResoult(intent,
						MyInfoActivity.REQUEST_BINDING);

			} else {
				Intent intent = new Intent(context, BindingResultActivity.class);
				intent.putExtra("state", false);
				intent.putExtra("message", error);
				UIUtils.startActivityForResoult(intent,
						MyInfoActivity.REQUEST_BINDING);
			}
			break;
		case GETUSERTYPE:
			JSONObject jObject = JSON.parseObject(response);
			int getUserTypeState = jObject.getIntValue("State");
			if (getUserTypeState == 1) {
				// Reads the stored user, not the loginUser field, and overwrites type, code,
				// school id and bind date with the server values.
				LoginUser loginUser = UserUtil.getLoginUser();
				JSONObject dataObject = jObject.getJSONObject("Data");
				if (dataObject != null) {
					loginUser.setType(dataObject.getString("Type"));
					loginUser.setCode(dataObject.getString("Code"));
					loginUser.setSchoolId(dataObject.getString("schoolId"));
					loginUser.setBindDate(dataObject.getString("BindDate"));
					// An empty StudentName falls back to the uname value in shared preferences, or
					// to an empty string when that is unset.
					if (TextUtils.isEmpty(dataObject.getString("StudentName"))) {
						loginUser.setStudentName(Tool.getSharePreferenceUtil(
								context).getString("uname", ""));
					} else {
						loginUser.setStudentName(dataObject
								.getString("StudentName"));
					}
					UserUtil.setLoginUser(loginUser);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Sent with request id 108, which neither onNetSuccess nor onNetErr matches, so its reply and
	 * errors are ignored.
	 */
	private void TongBu() {
		WebParam param = new WebParam("http://ims.example/imserver/student/sync.do");
		param.put("userId", UserUtil.getLoginUser().getUserId());
		requestByPost(108, param, null);
	}
	
	@Override
	protected void onNetErr(int requestId, String err, Object transmitObject) {
		// Only a failed bind shows a toast; failures of the sync and user type requests pass
		// silently.
		switch (requestId) {
		case BINDSTUDENTCODEBYSTUDENTNAME:
			UIUtils.showToastSafe("绑定失败，请检查网络连接！！！");
			dismissLoadingDialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Relays the result screen's success upward so the screen that opened this one also sees
		// RESULT_SUCCESS.
		if (requestCode == MyInfoActivity.REQUEST_BINDING
				&& resultCode == MyInfoActivity.RESULT_SUCCESS) {
			setResult(MyInfoActivity.RESULT_SUCCESS);
			onBackPressed();
		}
	}

	/**
	 * The user id goes under the key userid here, and the sign again covers all parameters put
	 * before it.
	 */
	private void GetUserTypeByUserId() {
		WebParam param = new WebParam("http://upoc.example/User");
		param.put("method", "GetUserTypeByUserId");
		param.put("appid", "YOUR_APP_ID");
		param.put("userid", UserUtil.getLoginUser().getUserId());
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		requestByPost(GETUSERTYPE, param, null);
	}
}
