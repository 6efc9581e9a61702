/*
 * Runs the last step of password recovery. It reads the account and verification code handed over
 * as the "phone" and "code" extras, checks two entries of the new password, and sends account,
 * code and new password under request code 3. On a successful reply it calls clearAll on
 * SharedPreferencesUtil, opens LoginActivity and finishes; on failure it only shows the returned
 * message.
 */
package com.drasato.ucan.view.user.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drasato.ucan.R;
import com.drasato.ucan.api.base.BaseActivity;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.business.findpwd.FindPassBusiness;
import com.drasato.ucan.ui.login.LoginActivity;
import com.drasato.ucan.util.custom.ClearEditText;
import com.drasato.ucan.views.CommonTitleBar;

import java.util.HashMap;
import java.util.Map;

public class FindPwdTwoActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * 组件:commonTitleBar:头部控件,commonTitleMore:头部显示更多按钮,findpwdtwo_pwd_cet:密码输入框,
	 * findpwdtwo_reppwd_cet:再次输入密码框,findpwdtwo_find_bt:下一步按钮,phonenumber:手机号,code:验证码
	 */
	private TextView commonTitleMore = null;
	private ClearEditText findpwdtwo_pwd_cet = null;
	private ClearEditText findpwdtwo_reppwd_cet = null;
	private Button findpwdtwo_find_bt = null;
	private String phoneNumber = null;
	private String code = null;

	/**
	 * 初始化组件
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_findpwdtwo_layout);
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("重置密码");
		commonTitleMore = (TextView) commonTitleBar.findViewById(R.id.title_right_btn);
		commonTitleMore.setBackgroundResource(R.drawable.common_titlemore_btn);
		commonTitleMore.setVisibility(View.GONE);
		
		findpwdtwo_pwd_cet = (ClearEditText) findViewById(R.id.findpwdtwo_pwd_cet);
		findpwdtwo_reppwd_cet = (ClearEditText) findViewById(R.id.findpwdtwo_reppwd_cet);
		findpwdtwo_find_bt = (Button) findViewById(R.id.findpwdtwo_find_bt);
		
		//取值
		Intent intent = getIntent();
		// Without the extras, phoneNumber and code stay null and are put into the request map as
		// null values.
		if (intent!=null) {
			phoneNumber = intent.getStringExtra("phone");
			code =intent.getStringExtra("code");
		}
	}

	/**
	 * 为控件添加监听器
	 */
	@Override
	public void setListener() {
		findpwdtwo_find_bt.setOnClickListener(this);
		// Both listeners dereference views found in initView, so initView has to run first.
		commonTitleBar.setLeftButtonVisable().setLeftButtonListener(this);
	}

	/**
	 * 请求数据
	 */
	@Override
	public void initData() {
		
	}

	/**
	 * 数据请求成功
	 */
	@Override
	public void onBusinessSucc(int bCode, Object obj) {
		closeProgressDialog();
		switch (bCode) {
		case 3: //设置新密码
			if (obj != null) {
				showMessage(String.valueOf(obj));
			}
			SharedPreferencesUtil.getInstance().clearAll();
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 业务请求失败
	 */
	@Override
	public void onBusinessFail(int bCode, Object obj) {
		closeProgressDialog();
		if (obj != null) {
			showMessage(String.valueOf(obj));
		}
		
	}

	/**
	 * 组件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findpwdtwo_find_bt: //下一步
			sendHttpPassWord();
			break;
		default:
			break;
		}
		
		//返回
		if (v.equals(commonTitleBar.getLeftButton())) {
			onBackPressed();
		}
	}
	
	
	/**
	 * 请求网络，重置密码
	 */
	private void sendHttpPassWord() {
		String pwdOne = findpwdtwo_pwd_cet.getText().toString();
		String pwdTwo = findpwdtwo_reppwd_cet.getText().toString();
		String new_pwdOne = pwdOne.trim();
		String new_pwdTwo = pwdTwo.trim();
		
		// The empty and length checks use the raw text, so six spaces pass them and are caught by
		// the trimmed check below.
		if (TextUtils.isEmpty(pwdOne)) {
			showMessage("请输入新密码");
			return;
		}
		if (pwdOne.length() < 6) {
			showMessage("密码长度不能少于6位");
			return;
		}
		if (TextUtils.isEmpty(pwdTwo)) {
			showMessage("请再次输入密码");
			return;
		}
		if (TextUtils.isEmpty(new_pwdOne)||TextUtils.isEmpty(new_pwdTwo)) {
			showMessage("密码不可以全部为空格");
			return;
		}
		// The entries are compared after trimming, but the value sent is the untrimmed second
		// entry. For "abc123 " then "abc123" the check passes and "abc123" is sent; with the two
		// swapped, "abc123 " is sent.
		if (!new_pwdOne.equals(new_pwdTwo)) {
			showMessage("两次输入的密码不一致");
			return;
		}else{
			showProgressDialog(false);
			requestNewPassWord(pwdTwo);
			
			// Both fields are emptied as soon as the request starts, before any reply, so a failed
			// reset means typing the password again.
			findpwdtwo_pwd_cet.setHint("请输入密码");
			findpwdtwo_pwd_cet.setText("");
			findpwdtwo_reppwd_cet.setHint("请再次输入密码");
			findpwdtwo_reppwd_cet.setText("");
		}
	}
	
	/**
	 * 请求网络,发送新密码
	 */
	private void requestNewPassWord(String aPassWord){
		FindPassBusiness findpassBusiness = new FindPassBusiness(FindPwdTwoActivity.this);
		// Request code 3 is the only case onBusinessSucc acts on here; any other code is ignored.
		findpassBusiness.setRequestCode(3);
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("ucanAppId","YOUR_UCAN_APP_ID");
		requestMap.put("method","ResetPwdStep3SetNewPwd");
		requestMap.put("user",phoneNumber);
		requestMap.put("code",code);
		requestMap.put("newPwd",aPassWord);
		findpassBusiness.setMap(requestMap);
		findpassBusiness.setRequestKey("YOUR_FIND_PASSWORD_KEY");
		findpassBusiness.startRequest();
	}
}
