package com.drasato.ucan.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtevia.utils.Tool;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.MainActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.db.DatabaseHelper;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.splash.SplashActivity;
import com.drasato.ucan.RongCloudEvent;
import com.drasato.ucan.utils.RequestDataUtil2;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.utils.UserUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

// 登录（启动页）
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private static final int LOGIN = 1;
	private static final int GETTOKEN = 2;

	private EditText etAccount;
	private EditText etPwd;
	private String account;
	private String pwd;
	private LoginUser loginUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setScorl2back(false);
		setContentView(R.layout.activity_login);
		etAccount = (EditText) findViewById(R.id.et_account);
		etPwd = (EditText) findViewById(R.id.et_pwd);
		Button btnLogin = (Button) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(this);
		// 首次启动在登录页之上打开引导页；引导页结束时回到这里（singleTask）
		if (Tool.getSharePreferenceUtil(this).getBoolean("isFirst", true)) {
			startActivity(new Intent(this, SplashActivity.class));
		}

		// 退出登录时 uid 和 pwd 被清空；都在时自动登录
		String uid = Tool.getSharePreferenceUtil(this).getString("uid", "");
		String savedPwd = Tool.getSharePreferenceUtil(this).getString("pwd", "");
		etAccount.setText(uid);
		if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(savedPwd)) {
			etPwd.setText(savedPwd);
			login();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_login) {
			login();
		}
	}

	private void login() {
		account = etAccount.getText().toString().trim();
		pwd = etPwd.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			UIUtils.showToastSafe("请输入账号");
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			UIUtils.showToastSafe("请输入密码");
			return;
		}
		WebParam param = new WebParam("http://user-api.example/User");
		param.put("method", "Login");
		param.put("appid", "YOUR_APP_ID");
		param.put("user", account);
		param.put("pwd", pwd);
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		showLoadingDialog();
		requestByPost(LOGIN, param, null);
	}

	@Override
	protected void onNetSuccess(int requestId, String response, Object transmitObject) {
		switch (requestId) {
		case LOGIN:
			JSONObject jsonObject = JSON.parseObject(response);
			JSONObject data = jsonObject.getJSONObject("Data");
			if (jsonObject.getIntValue("State") != 1 || data == null) {
				dismissLoadingDialog();
				UIUtils.showToastSafe(jsonObject.getString("Error"));
				return;
			}
			loginUser = new LoginUser();
			loginUser.setUserId(data.getString("UserId"));
			loginUser.setCode(data.getString("Code"));
			loginUser.setSchoolId(data.getString("schoolId"));
			loginUser.setType(data.getString("Type"));
			loginUser.setStudentName(data.getString("StudentName"));
			loginUser.setNickName(data.getString("NickName"));
			loginUser.setMobile(data.getString("Mobile"));
			loginUser.setEmail(data.getString("Email"));
			loginUser.setBindDate(data.getString("BindDate"));
			loginUser.setStudentFace(data.getString("StudentFace"));
			loginUser.setLoginToken(data.getString("LoginToken"));
			loginUser.setSign(data.getString("Sign"));
			// 数据库按用户区分，任何 Dao 之前设置
			DatabaseHelper.DATABASE_NAME = "ucan_" + loginUser.getUserId() + ".db";
			UserUtil.setLoginUser(loginUser);

			Tool.getSharePreferenceUtil(context).saveString("uid", account);
			Tool.getSharePreferenceUtil(context).saveString("pwd", pwd);
			Tool.getSharePreferenceUtil(context).saveString("uname", loginUser.getStudentName() == null ? "" : loginUser.getStudentName());
			Tool.getSharePreferenceUtil(context).saveString("schoolId", loginUser.getSchoolId() == null ? "" : loginUser.getSchoolId());
			getToken();
			break;
		case GETTOKEN:
			JSONObject tokenObject = JSON.parseObject(response);
			if (tokenObject.getIntValue("status") == 1) {
				String token = tokenObject.getString("data");
				Tool.getSharePreferenceUtil(context).saveString("token" + loginUser.getUserId(), token);
				connect(token);
			}
			if (!isFinishing()) {
				gotoNext();
			}
			break;
		}
	}

	@Override
	protected void onNetErr(int requestId, String err, Object transmitObject) {
		if (requestId == GETTOKEN) {
			// 聊天不可用时照常进入
			gotoNext();
		} else {
			super.onNetErr(requestId, err, transmitObject);
		}
	}

	private void getToken() {
		WebParam param = new WebParam("http://im.example/imserver/student/gettoken.do");
		param.put("userId", loginUser.getUserId());
		param.put("mobile", loginUser.getMobile());
		param.put("appCode", "YOUR_APP_CODE");
		param.put("osType", "2");
		requestByPost(GETTOKEN, param, null);
	}

	private void connect(String token) {
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String userId) {
				RongCloudEvent.getInstance().setOtherListener();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}

			@Override
			public void onTokenIncorrect() {
				getToken();
			}
		});
	}

	/**
	 * 没有学员号的用户先去绑定，否则进入主界面
	 */
	private void gotoNext() {
		dismissLoadingDialog();
		Class<?> next = TextUtils.isEmpty(loginUser.getCode()) ? ToBindingActivity.class : MainActivity.class;
		startActivity(new Intent(context, next));
		finish();
	}
}
