/*
 * Collects a student name and student code, posts a signed bind request to the user service and,
 * on success, stores the binding on the cached login user before sending a sync request and a
 * user-type lookup. Every request goes out through requestByPost with an integer id, and its reply
 * comes back to onNetSuccess or onNetErr carrying that id, so each id must match the case that
 * parses its reply. The loginUser field is set when the bind request is sent and updated when the
 * reply arrives. Close, skip and the back key all open MainActivity and finish this screen.
 */
package com.drasato.ucan.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtevia.utils.Tool;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.MainActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.dao.LoginUserDao;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.ui.me.BindingResultActivity;
import com.drasato.ucan.utils.RequestDataUtil2;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.utils.UserUtil;

// 去绑定
public class ToBindingActivity extends BaseActivity implements View.OnClickListener {

	private EditText etName;
	private EditText etCode;
	private Button btnBinding;
	private LinearLayout layoutSkip;
	private ImageView ivClose;
	/**
	 * Read from LoginUserDao when the bind request is built; the bind-success branch updates this
	 * same object, so it must stay set between request and reply.
	 */
	private LoginUser loginUser;
	/**
	 * Captured at request time and written to loginUser only after the server confirms, so edits
	 * made while waiting do not change what is saved.
	 */
	private String studentName;
	private String studentcode;

	
	/**
	 * Request id of the user-type lookup; onNetSuccess switches on it to route the reply.
	 */
	private static final int GETUSERTYPE = 0x66;
	private final int BINDSTUDENTCODEBYSTUDENTNAME = 0x65;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tobinding_login);

		etName = (EditText) findViewById(R.id.et_xueyuanxingming);
		etCode = (EditText) findViewById(R.id.et_xueyuanhao);
		layoutSkip = (LinearLayout) findViewById(R.id.layout_skip);
		ivClose = (ImageView) findViewById(R.id.iv_close);
		btnBinding = (Button) findViewById(R.id.btn_binding);
		etName.setOnClickListener(this);
		etCode.setOnClickListener(this);
		btnBinding.setOnClickListener(this);
		layoutSkip.setOnClickListener(this);
		ivClose.setOnClickListener(this);

	}

	/**
	 * Taps on the two text fields fall to default and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_binding:
			rquestBinding();
			break;
		case R.id.iv_close:
		case R.id.layout_skip:
			gotoMainActivity();
			break;
		default:
			break;
		}

	}

	/**
	 * 跳转主界面
	 */
	private void gotoMainActivity() {
		Intent intent = new Intent(context, MainActivity.class);
		startActivity(intent);
		// Finishing removes this screen, so going back from MainActivity does not return here.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MainActivity just like skip; super.onKeyDown is never called, so this method
		// returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			gotoMainActivity();
			return false;
		} else {
			return false;
		}
	}

	/**
	 * 去绑定
	 */
	private void rquestBinding() {

		studentcode = etCode.getText().toString().trim();
		studentName = etName.getText().toString().trim();

		// If either field is empty after trimming, nothing is sent and no message is shown.
		if (!TextUtils.isEmpty(studentName) && !TextUtils.isEmpty(studentcode)) {

			// The code must be one or more ASCII letters, digits or underscores: "AB_12" passes,
			// while "AB-12" only shows a toast.
			if (studentcode.matches("[A-Za-z0-9_]+")) {
				LoginUserDao dao = new LoginUserDao(this);
				loginUser = dao.getLoginUser();

				WebParam param = new WebParam("http://user-api.example/User"); // 组件路由
				param.put("method", "BindStudentCodeByStudentName"); // 方法
				param.put("appid", "APP_ID_PLACEHOLDER");
				param.put("studentcode", studentcode);
				param.put("userId", loginUser.getUserId());
				param.put("usertype", "1");
				param.put("email", loginUser.getEmail());
				param.put("studentName", studentName);
				// The sign is computed over the params put above it, so it must stay the last put.
				param.put("sign", RequestDataUtil2.getSign(param.getParams()));
				// Dismissed at the start of onNetSuccess, or in onNetErr for this id.
				showLoadingDialog();
				requestByPost(BINDSTUDENTCODEBYSTUDENTNAME, param, null);
			} else {
				UIUtils.showToastSafe("学员号只能为数字和字母");
			}
		}
	}

	@Override
	protected void onNetSuccess(int requestId, String response,
			Object transmitObject) {
		dismissLoadingDialog();
		switch (requestId) {

		// 绑定学员号
		case BINDSTUDENTCODEBYSTUDENTNAME:
			JSONObject jsonObject = JSONObject.parseObject(response);
			int state0 = jsonObject.getIntValue("State");
			JSONObject data = jsonObject.getJSONObject("Data");
			String error = jsonObject.getString("Error");
			// State 1 with a Data object counts as bound. Otherwise BindingResultActivity opens
			// with the server's Error text and no state extra, so it shows its failure view.
			if (state0 == 1 && data != null) {
				String bindDate = data.getString("BindDate");
				loginUser.setCode(studentcode);
				loginUser.setStudentName(studentName);
				loginUser.setBindDate(bindDate);
				// Saved before the follow-up requests, which read the user id back through
				// UserUtil.
				UserUtil.setLoginUser(loginUser);
				TongBu();// 同步
				// Both requests go out without waiting. The sync uses id 108, which has no case
				// here, so its reply is ignored.
				GetUserTypeByUserId();
			} else {
				Intent intent = new Intent(context,
						BindingResultActivity.class);
				intent.putExtra("message", error);
				UIUtils.startActivity(intent);
			}

			break;

		case GETUSERTYPE: // 保存用户类型信息并进入主界面
			JSONObject jObject = JSON.parseObject(response);
			int state = jObject.getIntValue("State");
			// If State is not 1, nothing happens and this screen stays.
			if (state == 1) {
				LoginUser loginUser = UserUtil.getLoginUser();
				JSONObject dataObject = jObject.getJSONObject("Data");
				// Without Data the cached user is left as is, but MainActivity still opens.
				if (dataObject != null) {
					loginUser.setType(dataObject.getString("Type"));
					loginUser.setCode(dataObject.getString("Code"));
					loginUser.setSchoolId(dataObject.getString("schoolId"));
					loginUser.setBindDate(dataObject.getString("BindDate"));
					// An empty StudentName falls back to the "uname" shared preference, or "" when
					// that key is unset.
					if (TextUtils.isEmpty(dataObject.getString("StudentName"))) {
						loginUser
								.setStudentName(Tool.getSharePreferenceUtil(
										context).getString("uname", ""));
					} else {
						loginUser.setStudentName(dataObject
								.getString("StudentName"));
					}
					UserUtil.setLoginUser(loginUser);
				}
				// Unlike gotoMainActivity, this path does not finish the screen.
				Intent bindingResult = new Intent(context, MainActivity.class);
				UIUtils.startActivity(bindingResult);
			}
			break;
		}

	}

	/**
	 * Carries only the user id, with no method, appid or sign.
	 */
	private void TongBu() {

		WebParam param = new WebParam("http://im-api.example"
				+ "/imserver/student/sync.do"); // 组件路由
		 
		param.put("userId", UserUtil.getLoginUser().getUserId());
		requestByPost(108, param, null);
	}

	@Override
	protected void onNetErr(int requestId, String err, Object transmitObject) {
		// Errors from the sync and user-type requests are ignored; the dialog was already
		// dismissed when the bind reply arrived.
		switch (requestId) {
		case BINDSTUDENTCODEBYSTUDENTNAME:
			UIUtils.showToastSafe("绑定失败，请检查网络连接！！！");
			dismissLoadingDialog();
			break;
		default:
			break;
		}

	}

	/**
	 * 获取用户类型
	 */
	private void GetUserTypeByUserId() {
		// The reply is handled in the GETUSERTYPE case of onNetSuccess.
		WebParam param = new WebParam("http://user-api.example/User");
		param.put("method", "GetUserTypeByUserId");
		param.put("appid", "APP_ID_PLACEHOLDER");
		param.put("userid", UserUtil.getLoginUser().getUserId()); // 用户唯一标识
		param.put("sign", RequestDataUtil2.getSign(param.getParams())); // 接口校验码
		requestByPost(GETUSERTYPE, param, null);
	}

}
