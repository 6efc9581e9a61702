/*
 * Runs the first screen of password recovery. The user picks phone or email with a radio group,
 * asks for a verification code, then submits that code for checking. The active mode is read back
 * from whichever code button is visible, and the radio handler swaps that visibility. Every
 * request goes through FindPassBusiness with a request code (0 for the phone code, 5 for the email
 * code, 1 for verification), and that code comes back in onBusinessSucc or onBusinessFail to
 * choose the reaction. A successful check passes the account and code to FindPwdTwoActivity as the
 * "phone" and "code" extras.
 */
package com.drasato.ucan.view.user.login;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drasato.ucan.R;
import com.drasato.ucan.api.base.BaseActivity;
import com.drasato.ucan.api.util.StringUtil;
import com.drasato.ucan.business.findpwd.FindPassBusiness;
import com.drasato.ucan.util.VerifyTimer;
import com.drasato.ucan.util.custom.ClearEditText;
import com.drasato.ucan.views.CommonTitleBar;

import java.util.HashMap;
import java.util.Map;

public class FindPwdOneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener{
	
	/**
	 * 所有响应控件: 
	 * commonTitleBar:头部控件,commonTitleMore:头部更多按钮,findpwd_type_rgroup:找回密码类型选择,
	 * findpwd_phone_cet:手机号码输入框/邮箱输入框,findpwd_code_bt:获取短信验证码按钮,find_email_code_bt:获取邮箱验证码按钮,
	 * findpwd_code_cet:输入验证码,findpwd_find_bt:下一步按钮
	 */
	private TextView commonTitleMore = null;
	private RadioGroup findpwd_type_rgroup = null;
	private ClearEditText findpwd_phone_cet = null;
	private Button findpwd_code_bt = null;
	private Button find_email_code_bt = null;
	private ClearEditText findpwd_code_cet = null;
	/**
	 * Set once the screen is being left, so that the account field losing focus during teardown
	 * does not run checkedUserName and show its messages.
	 */
	private boolean isBack = false;
	private VerifyTimer timer = null;//计时器
	private VerifyTimer emailTimer = null;//邮箱验证码按钮的计时器
	private Button findpwd_find_bt = null;
	/**
	 * Saved only when a verification request is sent, so the success callback can forward the same
	 * account and code that were checked.
	 */
	private String mPhoneNumber;//手机号
	private String mPhoneCode;//电话验证码
	
	/**
	 * 初始化组件
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_findpwdone_layout);
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("忘记密码");
		commonTitleBar.getLeftButton().setVisibility(View.VISIBLE);
		commonTitleMore = (TextView) commonTitleBar.findViewById(R.id.title_right_btn);
		commonTitleMore.setBackgroundResource(R.drawable.common_titlemore_btn);
		commonTitleMore.setVisibility(View.GONE);
		
		findpwd_type_rgroup = (RadioGroup) findViewById(R.id.findpwd_type_rgroup);
		findpwd_phone_cet = (ClearEditText) findViewById(R.id.findpwd_phone_cet);
		findpwd_code_bt = (Button) findViewById(R.id.findpwd_code_bt);
		findpwd_code_cet = (ClearEditText) findViewById(R.id.findpwd_code_cet);
		findpwd_find_bt = (Button) findViewById(R.id.findpwd_find_bt);
		find_email_code_bt = (Button) findViewById(R.id.find_email_code_bt);
	}

	/**
	 * 为组件设置监听器
	 */
	@Override
	public void setListener() {
		commonTitleBar.setLeftButtonVisable().setLeftButtonListener(this);
		// Switching modes changes the input type and hints and shows only the matching code
		// button. Both fields are then emptied so a phone number never carries over into email
		// mode, or the reverse.
		findpwd_type_rgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.findpwd_phone_rdoBtn: //手机号码
					findpwd_phone_cet.setInputType(InputType.TYPE_CLASS_PHONE);
					findpwd_phone_cet.setHint("请输入手机号");
					findpwd_code_cet.setHint("请输入短信验证码");
					findpwd_code_bt.setVisibility(View.VISIBLE);
					find_email_code_bt.setVisibility(View.GONE);
					break;

				case R.id.findpwd_email_rdoBtn: //邮箱
					findpwd_phone_cet.setInputType(InputType.TYPE_CLASS_TEXT);
					findpwd_phone_cet.setHint("请输入邮箱");
					findpwd_code_cet.setHint("请输入邮箱验证码");
					findpwd_code_bt.setVisibility(View.GONE);
					find_email_code_bt.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
				findpwd_phone_cet.setText("");
				findpwd_code_cet.setText("");
			}
		});
		// These listeners dereference views looked up in initView, so initView has to run before
		// setListener.
		findpwd_code_bt.setOnClickListener(this);	//获取短信验证码按钮
		findpwd_find_bt.setOnClickListener(this);
		find_email_code_bt.setOnClickListener(this);
		findpwd_phone_cet.setOnFocusChangeListener(this);
	}

	/**
	 * 请求数据
	 */
	@Override
	public void initData() {
		
	}

	/**
	 * 业务请求成功
	 */
	@Override
	public void onBusinessSucc(int bCode, Object obj) {
		closeProgressDialog();
		switch (bCode) {
		case 0: //手机验证码
			// Built on the first successful send and reused on later sends; onDestroy cancels it.
			if (timer == null) {
				timer = new VerifyTimer(120000, 1000, findpwd_code_bt);
			}
			timer.start();
			if (obj!= null) {
				showMessage(String.valueOf(obj));
			}
			break;

		case 1: //验证验证码
			// Moves on only when the reply text is exactly "验证成功"; any other reply text leaves the
			// user on this screen with no message.
			if (obj != null && "验证成功".equals(String.valueOf(obj))) {
				showMessage(String.valueOf(obj));
				Intent intent = new Intent(this,FindPwdTwoActivity.class);
				intent.putExtra("phone", mPhoneNumber);
				intent.putExtra("code",mPhoneCode);
				startActivity(intent);
				// Closes this screen after starting step two, so going back from step two does not
				// return here.
				onBackPressed();
			}
			
			break;
		case 2:
			if (obj != null) {
				showMessage(String.valueOf(obj));
			}
			onBackPressed();
			break;
			
		case 5://邮箱验证码
			if (emailTimer == null) {
				emailTimer = new VerifyTimer(120000, 1000, find_email_code_bt);
			}
			emailTimer.start();
			if (obj!= null) {
				showMessage(String.valueOf(obj));
			}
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
		if (obj!= null) {
			showMessage(String.valueOf(obj));
		}
		
	}

	/**
	 * 监听
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.findpwd_code_bt: //手机验证验证码
			sendPhoneCode();
			break;
		case R.id.find_email_code_bt: //邮箱
			// The email button shares the phone handler; sendPhoneCode picks email or phone from
			// which button is visible.
			sendPhoneCode();
			break;
			
		case R.id.findpwd_find_bt://下一步
			sendHttpfindPwd();
			break;
		}
		
		//返回按钮
		if (v.equals(commonTitleBar.getLeftButton())) {
			onBackPressed();
		}
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		isBack = true;
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Both countdowns are stopped before the activity is torn down, so neither keeps running
		// after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
		if (emailTimer != null) {
			emailTimer.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * 发送手机或邮箱验证码
	 */
	private void sendPhoneCode(){
		String emailText = findpwd_phone_cet.getText().toString().trim(); // 输入账号
		// Email mode returns on each error. Phone mode below falls through its checks without
		// returning, because nothing follows it.
		if (find_email_code_bt.getVisibility()==View.VISIBLE) { //邮箱
			if (TextUtils.isEmpty(emailText)) {
				showMessage("邮箱不能为空");
				return;
			}else if(!StringUtil.checkEmail(emailText)){
				showMessage("邮箱格式错误");
				return;
			}else{
				showProgressDialog(false);
				requestCodeRegister(emailText,5);
			}
		}
		
		if (findpwd_code_bt.getVisibility()==View.VISIBLE) { //手机
			if (TextUtils.isEmpty(emailText)) {
				showMessage("手机号不能为空");
			}else if(emailText.length() < 11){
				showMessage("手机号长度不能小于11位");
			}else if(emailText.length() > 11){
				showMessage("手机号长度不能大于11位");
			}else if(emailText.replaceAll("[a-z]*[A-Z]*\\d*-*_*\\s*","").length()!=0){
				showMessage("不可输入特殊字符");
			}else if (!StringUtil.isMobileNO(emailText)){
				showMessage("手机号格式错误");
			}else{
				showProgressDialog(false);
				requestCodeRegister(emailText,0);
			}
		}
		
	}
	
	
	
	/**
	 * 请求网络查找密码
	 */
	private void sendHttpfindPwd(){
		String code = findpwd_code_cet.getText().toString().trim(); //验证码
		String emailText = findpwd_phone_cet.getText().toString().trim(); // 输入账号
		
		
		if (find_email_code_bt.getVisibility()==View.VISIBLE) { //邮箱
			emailText = findpwd_phone_cet.getText().toString().trim();
			if (TextUtils.isEmpty(emailText)) {
				showMessage("邮箱不能为空");
				return;
			}else if(!StringUtil.checkEmail(emailText)){
				showMessage("请填写正确的邮箱");
				return;
			}else if(TextUtils.isEmpty(code)){
				showMessage("请输入验证码");
				return;
			}else{
				mPhoneCode = code;
				mPhoneNumber = emailText;
				showProgressDialog(false);
				requestVerifyCodePhone(mPhoneNumber, mPhoneCode);
				findpwd_phone_cet.setHint("请输入邮箱");
				findpwd_code_cet.setHint("请输入验证码");
			}
		}
		
		if (findpwd_code_bt.getVisibility()==View.VISIBLE) { //手机
			emailText = findpwd_phone_cet.getText().toString().trim();
			if (TextUtils.isEmpty(emailText)) {
				showMessage("请输入手机号");
				return;
			}else if(emailText.length() !=11){
				showMessage("请输入正确的手机号码");
				return;
			}else if (!StringUtil.isMobileNO(emailText)){
				showMessage("请输入正确的手机号码");
				return;
			}else if(TextUtils.isEmpty(code)){
				showMessage("请输入验证码");
				return;
			}else{
				mPhoneCode = code;
				mPhoneNumber = emailText;
				showProgressDialog(false);
				requestVerifyCodePhone(mPhoneNumber, mPhoneCode);
				findpwd_phone_cet.setHint("请输入手机号");
				findpwd_code_cet.setHint("请输入验证码");
			}
		}
		// Reached only when no check returned early. The typed code is cleared once a request is
		// sent, but kept after a validation message.
		findpwd_code_cet.setText("");
	}
	
	
	/**
	 * 请求网络校验验证码
	 */
	private void requestVerifyCodePhone(String find_pwd_Phone, String code){
		FindPassBusiness findpassBusiness = new FindPassBusiness(FindPwdOneActivity.this);
		// Request code 1 routes the reply to the verification case in onBusinessSucc.
		findpassBusiness.setRequestCode(1);
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("ucanAppId","YOUR_UCAN_APP_ID");
		requestMap.put("method","ResetPwdStep2VerifyCode");
		requestMap.put("user",find_pwd_Phone);
		requestMap.put("code",code);
		findpassBusiness.setMap(requestMap);
		findpassBusiness.setRequestKey("YOUR_FIND_PASSWORD_KEY");
		findpassBusiness.startRequest();
	}
	
	
	/**
	 * 发送手机号或邮箱获取验证码
	 * code为请求码，用来区分邮箱或手机
	 */
	private void requestCodeRegister(String register_phone, int code){
		FindPassBusiness findpassBusiness = new FindPassBusiness(FindPwdOneActivity.this);
		// The caller passes 0 for phone or 5 for email. The server method and the "user" key are
		// the same for both, so this number alone tells onBusinessSucc which button's timer to
		// start.
		findpassBusiness.setRequestCode(code);
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("ucanAppId","YOUR_UCAN_APP_ID");
		requestMap.put("method","ResetPwdStep1SendCode");
		requestMap.put("user",register_phone);
		findpassBusiness.setMap(requestMap);
		findpassBusiness.setRequestKey("YOUR_FIND_PASSWORD_KEY");
		findpassBusiness.startRequest();
	}

	/**
	 * 焦点获取监听
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		switch (v.getId()) {

		case R.id.findpwd_phone_cet:
			// Validation on focus loss only shows messages; it neither blocks leaving the field
			// nor sends a request.
			if (!hasFocus &&!isBack) {
				checkedUserName(); // 检查用户名是否正确
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 检测账号
	 */
	private void checkedUserName(){
		// Applies the same account rules as sendHttpfindPwd without the code check, but words the
		// invalid-number message differently.
		String emailText = findpwd_phone_cet.getText().toString().trim();
		
		if (find_email_code_bt.getVisibility()==View.VISIBLE) { //邮箱
			if (TextUtils.isEmpty(emailText)) {
				showMessage("邮箱不能为空");
				return;
			}else if(!StringUtil.checkEmail(emailText)){
				showMessage("请填写正确的邮箱");
				return;
			}
		}
			
			if (findpwd_code_bt.getVisibility()==View.VISIBLE) { //手机
			if (TextUtils.isEmpty(emailText)) {
				showMessage("请输入手机号");
			}else if(emailText.length() !=11){
				showMessage("请输入正确的手机号码");
			}else if (!StringUtil.isMobileNO(emailText)){
				showMessage("请输入合法的手机号码");
			}
		}
		
	}
}
