/*
 * Runs the login screen, which also auto-logs-in when an account and password are saved. login()
 * validates input and posts the signed Login request (LOGIN). On State 1 with Data, saveLogin
 * stores the user and getToken posts the chat token request (GETTOKEN). That reply, or its network
 * error, ends in gotoNext, which opens binding or the main page. signIn reuses loginParam and
 * saveLogin for other screens, without the token step. The fields account, pwd and loginUser carry
 * state between these asynchronous steps.
 */
package com.drasato.ucan.ui.login;

import android.content.Context;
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
import com.drasato.ucan.api.util.AppManager;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.business.user.SaveUserInfos;
import com.drasato.ucan.db.DatabaseHelper;
import com.drasato.ucan.net.HttpRequest;
import com.drasato.ucan.net.HttpRequest2;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.splash.SplashActivity;
import com.drasato.ucan.RongCloudEvent;
import com.drasato.ucan.utils.RequestDataUtil2;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.view.user.login.FindPwdOneActivity;
import com.drasato.ucan.view.user.register.RegisterOneActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;

// 登录（启动页）
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request ids passed to requestByPost and matched again in onNetSuccess and onNetErr.
	 */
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
		// 旧版注册页注册后经 AppManager 关闭登录页
		AppManager.getAppManager().addActivity(this);
		setScorl2back(false);
		setContentView(R.layout.activity_login);
		etAccount = (EditText) findViewById(R.id.et_account);
		etPwd = (EditText) findViewById(R.id.et_pwd);
		Button btnLogin = (Button) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
		findViewById(R.id.tv_find_pwd).setOnClickListener(this);
		// 首次启动在登录页之上打开引导页；引导页结束时回到这里（singleTask）
		if (Tool.getSharePreferenceUtil(this).getBoolean("isFirst", true)) {
			startActivity(new Intent(this, SplashActivity.class));
		}

		// 退出登录时 uid 和 pwd 被清空；都在时自动登录
		String uid = Tool.getSharePreferenceUtil(this).getString("uid", "");
		String savedPwd = Tool.getSharePreferenceUtil(this).getString("pwd", "");
		// The account is prefilled whenever a uid is saved. After AlertActivity clears only pwd,
		// the user just retypes the password.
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
		} else if (v.getId() == R.id.tv_register) {
			startActivity(new Intent(this, RegisterOneActivity.class));
		} else if (v.getId() == R.id.tv_find_pwd) {
			startActivity(new Intent(this, FindPwdOneActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	private void login() {
		// Both values are trimmed, and the trimmed values are what get sent and later saved by
		// saveLogin.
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
		showLoadingDialog();
		requestByPost(LOGIN, loginParam(account, pwd), null);
	}

	/**
	 * sign is computed at that point from the map holding method, appid, user and pwd in insertion
	 * order. A parameter put after it is not part of what getSign saw.
	 */
	private static WebParam loginParam(String account, String pwd) {
		WebParam param = new WebParam("http://user-api.example/User");
		param.put("method", "Login");
		param.put("appid", "YOUR_APP_ID");
		param.put("user", account);
		param.put("pwd", pwd);
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		return param;
	}

	/**
	 * 旧版注册页注册成功后用新账号登录：两处都存好这个用户后执行 then，失败时提示
	 */
	public static void signIn(final Context context, final String account, final String pwd, final Runnable then) {
		new HttpRequest2(context, loginParam(account, pwd)).post(new HttpRequest.HttpRequestListener() {

			@Override
			public void onSuccess(int requestId, String response, Object transmitObject) {
				JSONObject jsonObject = JSON.parseObject(response);
				JSONObject data = jsonObject.getJSONObject("Data");
				if (jsonObject.getIntValue("State") != 1 || data == null) {
					UIUtils.showToastSafe(jsonObject.getString("Error"));
					return;
				}
				saveLogin(context, account, pwd, data);
				then.run();
			}

			@Override
			public void onErr(int requestId, String response, Object transmitObject) {
				UIUtils.showToastSafe("网络不给力");
			}
		});
	}

	@Override
	protected void onNetSuccess(int requestId, String response, Object transmitObject) {
		switch (requestId) {
		case LOGIN:
			JSONObject jsonObject = JSON.parseObject(response);
			JSONObject data = jsonObject.getJSONObject("Data");
			// Rejected when State is not 1 or Data is missing. The dialog is closed here because
			// gotoNext, which would close it, is not reached.
			if (jsonObject.getIntValue("State") != 1 || data == null) {
				dismissLoadingDialog();
				UIUtils.showToastSafe(jsonObject.getString("Error"));
				return;
			}
			// loginUser must be set before getToken, which reads its id and mobile, and before
			// gotoNext, which reads its Code.
			loginUser = saveLogin(context, account, pwd, data);
			getToken();
			break;
		case GETTOKEN:
			JSONObject tokenObject = JSON.parseObject(response);
			// When status is not 1 no token is stored and no connection is made, but the flow
			// still moves on below.
			if (tokenObject.getIntValue("status") == 1) {
				String token = tokenObject.getString("data");
				// Stored per user under "token" plus the user id, so user 1024 gets key
				// "token1024".
				Tool.getSharePreferenceUtil(context).saveString("token" + loginUser.getUserId(), token);
				connect(token);
			}
			// If a later GETTOKEN reply arrives, such as the retry from onTokenIncorrect, once the
			// activity is finishing, it still stores the token and reconnects but opens no second
			// page.
			if (!isFinishing()) {
				gotoNext();
			}
			break;
		}
	}

	/**
	 * 保存登录的用户（Login 回复的 Data）。旧版界面从 api.util.SharedPreferencesUtil 读用户，也写进那里
	 */
	private static LoginUser saveLogin(Context context, String account, String pwd, JSONObject data) {
		LoginUser loginUser = new LoginUser();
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
		// A null name or school id is stored as an empty string.
		Tool.getSharePreferenceUtil(context).saveString("uname", loginUser.getStudentName() == null ? "" : loginUser.getStudentName());
		Tool.getSharePreferenceUtil(context).saveString("schoolId", loginUser.getSchoolId() == null ? "" : loginUser.getSchoolId());

		// 旧版存储只放一个用户：先清掉上一个，再按旧版登录回复的字段名由 SaveUserInfos 写入
		SharedPreferencesUtil.getInstance().clearAll();
		// sent carries the login form values. older maps the new reply's fields to the older
		// reply's names: Mobile goes in as HideMobile, Code as StudentCode, Type as Role.
		Map<String, String> sent = new HashMap<String, String>();
		sent.put("user", account);
		sent.put("pwd", pwd);
		Map<String, Object> older = new HashMap<String, Object>();
		older.put("UserId", loginUser.getUserId());
		older.put("NickName", loginUser.getNickName());
		older.put("HideMobile", loginUser.getMobile());
		older.put("HideEmail", loginUser.getEmail());
		older.put("SchoolId", loginUser.getSchoolId());
		older.put("StudentCode", loginUser.getCode());
		older.put("BindDate", loginUser.getBindDate());
		older.put("Role", loginUser.getType());
		older.put("AvatarUrlMiddle", loginUser.getStudentFace());
		SaveUserInfos saveUserInfos = new SaveUserInfos();
		saveUserInfos.setData(sent);
		saveUserInfos.writeUserInfo(older);
		return loginUser;
	}

	@Override
	protected void onNetErr(int requestId, String err, Object transmitObject) {
		if (requestId == GETTOKEN) {
			// 聊天不可用时照常进入
			gotoNext();
		} else {
			// A failed LOGIN request is left to BaseActivity's default handling.
			super.onNetErr(requestId, err, transmitObject);
		}
	}

	/**
	 * Requires loginUser. It is called after saveLogin, and again from onTokenIncorrect to fetch a
	 * fresh token.
	 */
	private void getToken() {
		WebParam param = new WebParam("http://im.example/imserver/student/gettoken.do");
		param.put("userId", loginUser.getUserId());
		param.put("mobile", loginUser.getMobile());
		param.put("appCode", "YOUR_APP_CODE");
		param.put("osType", "2");
		requestByPost(GETTOKEN, param, null);
	}

	private void connect(String token) {
		// onError is ignored, so the user stays in the app without chat. Only a successful connect
		// registers RongCloudEvent's other listeners.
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
