/*
 * Shows a forced-logout screen whose only action is to log in again. The button and the back key
 * both call relogin(). relogin() clears the saved password, broadcasts type "tuichu" on
 * Constants.CommonAction, starts LoginActivity in a fresh task and finishes.
 */
package com.drasato.ucan.ui.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evtevia.utils.Tool;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.Constants;
import com.drasato.ucan.R;
import com.drasato.ucan.ui.login.LoginActivity;

/**
 * 下线提示：账号在其他设备登录(MainActivity 收到 type="xiaxian" 的广播后打开，无 extras)。<br>
 * 只能"重新登录"：清掉保存的密码(不再自动登录)，通知主页关闭(type="tuichu")，打开登录页。
 */
public class AlertActivity extends BaseActivity implements View.OnClickListener {

	private Button btnRelogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert);
		setScorl2back(false);
		// An outside touch does not dismiss it. Back is also routed to relogin(), so this screen
		// always leads to the login page.
		setFinishOnTouchOutside(false);

		btnRelogin = (Button) findViewById(R.id.btn_relogin);
		btnRelogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_relogin:
			relogin();
			break;
		default:
			break;
		}
	}

	/** 返回键同样去重新登录，不能留在已下线的主页 */
	@Override
	public void onBackPressed() {
		relogin();
	}

	private void relogin() {
		// 登录名保留，密码清空，登录页就不会自动登录
		Tool.getSharePreferenceUtil(context).saveString("pwd", "");
		Intent it = new Intent(Constants.CommonAction);
		it.putExtra("type", "tuichu");
		sendBroadcast(it);

		Intent intent = new Intent(context, LoginActivity.class);
		// NEW_TASK together with CLEAR_TASK drops every activity already in the task, including
		// the main page. Back from the login page then leaves the app instead of returning to a
		// logged-out screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
}
