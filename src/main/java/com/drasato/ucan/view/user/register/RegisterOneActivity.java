/*
 * Registers a new account in one of two modes, by mobile number with an SMS code or by email, and
 * then signs the user in. initView builds the views and a follow-up dialog, and must run before
 * setListener, which attaches a key listener to that dialog. Clicks and the phone field's focus
 * loss validate the input, then start a RegisterBusiness request whose request code (0 for the SMS
 * code, 22 for the user check, 1 for registration) comes back as bCode in onBusinessSucc or
 * onBusinessFail. checkRegister stores the submitted account and password in fields so the success
 * handler can sign in with them, save them and show the dialog.
 */
package com.drasato.ucan.view.user.register;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drasato.ucan.MainActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.api.base.BaseActivity;
import com.drasato.ucan.api.util.AppManager;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.api.util.StringUtil;
import com.drasato.ucan.business.user.RegisterBusiness;
import com.drasato.ucan.ui.login.LoginActivity;
import com.drasato.ucan.ui.login.ToBindingActivity;
import com.drasato.ucan.util.VerifyTimer;
import com.drasato.ucan.util.custom.ClearEditText;
import com.drasato.ucan.view.main.mine.myclass.DialogUtil;
import com.drasato.ucan.views.CommonTitleBar;

import java.util.HashMap;
import java.util.Map;

public class RegisterOneActivity extends BaseActivity implements View.OnClickListener{
	private TextView commonTitleMore = null;
	private RadioGroup register_type_rgroup = null; 
	private RadioButton register_phone_rdoBtn =null;
	private RadioButton register_email_rdoBtn = null;
	/**
	 * False means phone mode and true means email mode; the radio group listener sets it and
	 * checkRegister reads it to choose which fields to validate.
	 */
	private boolean isRegister = false; 
	private LinearLayout register_phone_layout = null; 
	private ClearEditText register_phone_et = null; 
	private Button register_code_bt = null; 
	private ClearEditText register_code_et = null;
	private ClearEditText register_nickname_et = null; 
	private ClearEditText register_passwd_et = null; 
	private ClearEditText register_reppasswd_et = null;
	private Button register_phonego_bt = null; 
	private LinearLayout register_email_layout = null; 
	private ClearEditText register_email_et = null; 
	private ClearEditText register_nickname_email_et= null; 
	private ClearEditText register_passwd_email_et = null; 
	private ClearEditText register_reppasswd_email_et = null; 
	private Button register_emailgo_bt = null;
    /**
     * Created on the first successful SMS request and reused afterwards; it counts down 120000 ms
     * in 1000 ms ticks and is bound to the code button.
     */
    private VerifyTimer timer = null;
    private Button mBindBtn,mLoginBtn;
    /**
     * Holds the account from the last registration that passed validation (the email address in
     * email mode) for the sign-in and credential saving in onBusinessSucc.
     */
    private String register_phone;
	private String register_passwd;
	/**
	 * Set by onBackPressed so that the phone field losing focus while the page closes does not run
	 * validation or a user check.
	 */
	private boolean isBack = false;
	private Dialog dialog;
	/**
	 * The phone layout starts visible and the email layout hidden, which matches the initial
	 * isRegister value of false.
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_registerone_layout);
		
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("注册");
		commonTitleBar.getLeftButton().setVisibility(View.VISIBLE);
		commonTitleMore = (TextView) commonTitleBar.findViewById(R.id.title_right_btn);
		commonTitleMore.setBackgroundResource(R.drawable.common_titlemore_btn);
		commonTitleMore.setVisibility(View.GONE);
		
		register_type_rgroup = (RadioGroup)findViewById(R.id.register_type_rgroup);
		register_phone_layout = (LinearLayout)findViewById(R.id.register_phone_layout);
		register_phone_layout.setVisibility(View.VISIBLE);
		register_phone_et = (ClearEditText)findViewById(R.id.register_phone_et);
		register_code_bt = (Button)findViewById(R.id.register_code_bt);
		register_code_et = (ClearEditText)findViewById(R.id.register_code_et);
		register_nickname_et = (ClearEditText)findViewById(R.id.register_nickname_et);
		register_passwd_et = (ClearEditText)findViewById(R.id.register_passwd_et);
		register_reppasswd_et = (ClearEditText)findViewById(R.id.register_reppasswd_et);
		register_phonego_bt = (Button)findViewById(R.id.register_phonego_bt);
		
		register_email_layout = (LinearLayout)findViewById(R.id.register_email_layout);
		register_email_layout.setVisibility(View.GONE);
		register_email_et = (ClearEditText)findViewById(R.id.register_email_et);
		register_nickname_email_et = (ClearEditText)findViewById(R.id.register_nickname_email_et);
		register_passwd_email_et = (ClearEditText)findViewById(R.id.register_passwd_email_et);
		register_reppasswd_email_et = (ClearEditText)findViewById(R.id.register_reppasswd_email_et);
		register_emailgo_bt = (Button)findViewById(R.id.register_emailgo_bt);
		
		// The dialog is built here because setListener attaches its key listener; the two buttons
		// inflated with it are routed to onClick.
		View view = LayoutInflater.from(this).inflate(R.layout.register_dialog, null);
		mBindBtn = (Button) view.findViewById(R.id.popw_button_ok);
		mLoginBtn = (Button) view.findViewById(R.id.popw_button);
		dialog = DialogUtil.getMenuDialog(this, view);
		mBindBtn.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
	}

	@Override
	public void setListener() {
		commonTitleBar.setLeftButtonVisable().setLeftButtonListener(this);
		register_type_rgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
					case R.id.register_phone_rdoBtn :
						isRegister = false;
						register_phone_layout.setVisibility(View.VISIBLE);
						register_email_layout.setVisibility(View.GONE);
						break;
					case R.id.register_email_rdoBtn:
						isRegister = true;
						register_phone_layout.setVisibility(View.GONE);
						register_email_layout.setVisibility(View.VISIBLE);
						break; 
					default : break;
				}
			}
		});
		
		register_code_bt.setOnClickListener(this);
		register_phonego_bt.setOnClickListener(this);
		register_emailgo_bt.setOnClickListener(this);
		
		// On leaving the phone field, the trimmed number is checked in the same order as the code
		// button checks it; only a number that passes starts requestCheckUser.
		register_phone_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus && !isBack){
					String register_phone = register_phone_et.getText().toString().trim();
					if(TextUtils.isEmpty(register_phone)){
						showMessage("手机号不能为空");
					}else if(register_phone.length() != 11){			
						showMessage("请输入正确的手机号码");
					}else if(!StringUtil.isMobileNO(register_phone)){			
						showMessage("请输入合法的手机号码");
					}else{
						requestCheckUser(register_phone);
					}
				}
			}
		});
		// Returns true for every key, so the dialog consumes all key events; back only dismisses
		// it.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						if(RegisterOneActivity.this.dialog.isShowing() && RegisterOneActivity.this.dialog != null){
							RegisterOneActivity.this.dialog.dismiss();
						}
						break;

					default:
						break;
				}
				return true;
			}
		});
	}

	@Override
	public void initData() {
	}

	/**
	 * Each bCode matches the request code set before the request: 0 for SMS, 22 for the user check
	 * and 1 for registration. The progress dialog is closed for every result.
	 */
	@Override
	public void onBusinessSucc(int bCode, Object obj) {
		closeProgressDialog();
		
		if(bCode == 0){
			if(timer == null){
				timer = new VerifyTimer(120000L, 1000L, register_code_bt);
			}
			timer.start();
			if(obj != null){
				showMessage("验证码已发送至您的手机");
			}
		}
		if(bCode == 22){
			// Only a result whose string form is "2" produces a message; any other result is
			// silent.
			if("2".equals(String.valueOf(obj))){
				showMessage("该用户已经被注册,请直接登录");
			}
		}
		if(bCode == 1){
			if(obj != null){
				showMessage(String.valueOf(obj));
			}
			// 绑定页和主界面读新版的登录用户：先用刚注册的账号密码登录，再显示对话框
			LoginActivity.signIn(this, register_phone, register_passwd, new Runnable() {
				@Override
				public void run() {
					dialog.show();
				}
			});
			
	        // Runs right after the sign-in call is made, without waiting for its callback; in
	        // email mode the saved name is the email address.
	        SharedPreferencesUtil.getInstance().saveNameAndPWD(register_phone,register_passwd);
		}
	}

	/**
	 * For code 0 it re-enables the code button. For code 1 it clears the phone-mode fields apart
	 * from the confirm password, even when the failed request was an email registration. Code 22
	 * gets no handling beyond closing the progress dialog.
	 */
	@Override
	public void onBusinessFail(int bCode, Object obj) {
		closeProgressDialog();
		
		if(bCode == 0){
			register_code_bt.setEnabled(true);
		}
		if(bCode == 1){
			register_phone_et.setText("");
			register_code_et.setText("");
			register_nickname_et.setText("");
			register_passwd_et.setText("");
			if(obj != null){
				showMessage(String.valueOf(obj));
			}
		}
	}

	/**
	 * Handles the code and submit buttons, both dialog buttons and the title bar's left button.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.register_code_bt :
				// This local shadows the field of the same name, so the field is not updated here.
				// Unlike the focus check, the text is not trimmed.
				String register_phone = register_phone_et.getText().toString();
				
				if(TextUtils.isEmpty(register_phone)){		
					showMessage("手机号不能为空");
					return;
				}else if(register_phone.length() != 11){			
					showMessage("请输入正确的手机号码");
					return;
				}else if(!StringUtil.isMobileNO(register_phone)){			
					showMessage("请输入正确的手机号码");
					return;
				}
				showProgressDialog(false);
				requestCodeRegister(register_phone);
				break;
			case R.id.register_phonego_bt :
				checkRegister();
				break;
			case R.id.register_emailgo_bt :
				checkRegister();
				break;
			// Opens the binding page but leaves the dialog showing.
			case R.id.popw_button_ok:
				Intent mIntent = new Intent(this, ToBindingActivity.class);
				startActivity(mIntent);
				break;
			case R.id.popw_button:
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				dialog.dismiss();
				closeAll();
				break;
			default : break;
		}
		// The left button has no case in the switch, so it reaches this check through the default
		// branch.
		if(v.equals(commonTitleBar.getLeftButton())){
			onBackPressed();
			return;
		}
		
	}
	
	/**
	 * Request code 0 sends the result to the bCode 0 branches, which start the countdown or
	 * re-enable the button.
	 */
	private void requestCodeRegister(String register_phone){
		RegisterBusiness business = new RegisterBusiness(this);
		business.setRequestCode(0);

		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("ucanAppId", "YOUR_APP_ID");
		requestMap.put("method", "SendSmsCode");
		requestMap.put("mobile", register_phone);
		requestMap.put("iewMobilesN", "1");
		business.setMap(requestMap);
		business.setRequestKey("YOUR_REQUEST_KEY");
		business.startRequest();
	}
	
	/**
	 * Each branch reports only the first failed check and sends nothing until every check passes.
	 */
	private void checkRegister(){
		if(isRegister){
			String register_email = register_email_et.getText().toString();
			String register_nickname = register_nickname_email_et.getText().toString();
			String register_passwd_email = register_passwd_email_et.getText().toString();
			String register_reppasswd_email = register_reppasswd_email_et.getText().toString();
			
			if(TextUtils.isEmpty(register_email)){
				showMessage("邮箱不能为空");
			}else if(!StringUtil.checkEmail(register_email)){
				showMessage("请填写正确的邮箱");
			}else if(TextUtils.isEmpty(register_nickname)){
				showMessage("昵称不能为空");
			}else if(TextUtils.isEmpty(register_passwd_email)){
				showMessage("密码不能为空");
			}else if(TextUtils.isEmpty(register_reppasswd_email)){
				showMessage("确认密码不能为空");
			}else if(!register_passwd_email.equals(register_reppasswd_email)){
				showMessage("两次密码不一致");
			}else {
				// The email is kept in register_phone so that the later sign-in and saved
				// credentials use it as the account name.
				register_phone = register_email;
				register_passwd = register_passwd_email;
				requestEmailRegister(register_email,register_nickname,register_passwd_email,register_reppasswd_email);
			}
		}else {
			register_phone = register_phone_et.getText().toString();
			String register_code = register_code_et.getText().toString();
			String register_nickname = register_nickname_et.getText().toString();
			register_passwd = register_passwd_et.getText().toString();
			
			if(TextUtils.isEmpty(register_phone)){		
				showMessage("手机号不能为空");
			}else if(register_phone.length() != 11){			
				showMessage("请输入正确的手机号码");
			}else if(!StringUtil.isMobileNO(register_phone)){			
				showMessage("请输入正确的手机号码");
			}else if(TextUtils.isEmpty(register_code)){
				showMessage("验证码不能为空");
			}else if(TextUtils.isEmpty(register_nickname)){
				showMessage("昵称不能为空");
			}else if(checkName(register_nickname)){
				showMessage("昵称中不能包含特殊字符");
			}else {
				// For example, "小明ab" counts 2+2+1+1=6 and passes, while "abc" counts 3 and is
				// rejected.
				int count = getCharCount(register_nickname);
				if(count < 4 || count > 20){
					showMessage("昵称只支持(4-20)个字母/数字或(2-10)个汉字");
				}else {
					if(TextUtils.isEmpty(register_passwd)){
						showMessage("密码不能为空");
					}else {
						// The trim is used only for the checks. The untrimmed password is compared
						// and sent, so "  abcdef" passes with a trimmed length of 6 and is sent
						// with its spaces.
						String pass = register_passwd.trim();
						if(TextUtils.isEmpty(pass)){
							showMessage("密码不能全部为空格");
						}else if(pass.length() < 6){
							showMessage("密码长度不能少于6位");
						}else if(!register_passwd.equals(register_reppasswd_et.getText().toString())){
							showMessage("两次密码不一致");
						}else {
							// The last argument is null; requestPhoneRegister does not put it in
							// the request.
							requestPhoneRegister(register_phone,register_code,register_nickname,register_passwd,null);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 计算长度：非 ASCII 字符记 2，其余记 1
	 * */
	private int getCharCount(String str){
		// A binary string longer than 7 digits means a char value of 128 or more, so each
		// non-ASCII UTF-16 unit counts 2. A character stored as a surrogate pair counts 4.
		int count=0;  
	    char c[] = str.toCharArray();  
	    for(int i=0;i<c.length;i++){  
	        int len = Integer.toBinaryString(c[i]).length();  
	        if(len>7){  
	            count+=2;  
	        }else{  
	            count+=1;  
	        }  
	    }  
	    return count; 
	}
	
	/**
	 * 功能检查是否包含除汉字 字母 数字以外的字符
	 * */
	private  boolean checkName(String username) {  
          // Returns true for any ASCII character other than a digit or letter (for example a space
          // or an underscore) and for the full-width period '。'. Other non-ASCII characters pass,
          // so "小明" gives false and "a_b" gives true.
          char[] arr = username.toCharArray();  
          for (char c : arr) {  
                  if (Integer.toBinaryString(c).length()<8) {  
                          if ((c<'0' || c>'9')  && (c<'A' || c>'Z')   && (c<'a' || c>'z') ) { 
                        	  return true;
                          }  
                  }  
                  if(c=='。'){
                	  return true;
                  }
          }  
          return false;  
	}  
	
	/**
	 * Sends the confirm password as pwd, which equals the password after checkRegister's
	 * comparison. No smsCode is sent, and request code 1 shares the result handling with phone
	 * registration.
	 */
	private void requestEmailRegister(String register_email,String register_nickname,String register_passwd_email,String register_reppasswd_email){
		showProgressDialog(false);
	    
		RegisterBusiness business = new RegisterBusiness(this);
		business.setRequestCode(1);

		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("ucanAppId", "YOUR_APP_ID");
		requestMap.put("method", "RegisterV2");
		requestMap.put("user", register_email);
		requestMap.put("nickName", register_nickname);
		requestMap.put("pwd", register_reppasswd_email);
		business.setMap(requestMap);
		business.setRequestKey("YOUR_REQUEST_KEY");
		business.startRequest();
	}
	
	/**
	 * Request code 22 only has a success branch, which warns when the account already exists.
	 */
	private void requestCheckUser(String user){
		showProgressDialog(false);
	    
		RegisterBusiness business = new RegisterBusiness(this);
		business.setRequestCode(22);

		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("ucanAppId", "YOUR_APP_ID");
		requestMap.put("method", "CheckUserV2");
		requestMap.put("user", user);
		business.setMap(requestMap);
		business.setRequestKey("YOUR_REQUEST_KEY");
		business.startRequest();
	}
	
	/**
	 * Same method as email registration, with the SMS code added; register_reppasswd is not used.
	 */
	private void requestPhoneRegister(String register_phone,String register_code, String register_nickname, String register_passwd, String register_reppasswd){
		showProgressDialog(false);
	    
		RegisterBusiness business = new RegisterBusiness(this);
		business.setRequestCode(1);

		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("ucanAppId", "YOUR_APP_ID");
		requestMap.put("method", "RegisterV2");
		requestMap.put("user", register_phone);
		requestMap.put("nickName", register_nickname);
		requestMap.put("pwd", register_passwd);
		requestMap.put("smsCode", register_code);
		business.setMap(requestMap);
		business.setRequestKey("YOUR_REQUEST_KEY");
		business.startRequest();
	}
	
	/**
	 * isBack is set after super.onBackPressed, and finish is then called explicitly.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		isBack = true;
		finish();
	}
	/**
	 * 关闭登录页和当前注册页
	 */
	private void closeAll() {
		// Finishes the login page and this page through AppManager after the main page has been
		// started.
		AppManager.getAppManager().finishActivity(
				LoginActivity.class);
		AppManager.getAppManager().finishActivity(
				RegisterOneActivity.class);

		
	}
}
