/*
 * Builds a settings menu in which each row opens another screen: local help pages in
 * WebViewActivity, a code screen, a help and feedback screen, the splash screen, or an app store
 * page for this package. The activity is its own click listener, so onCreate wires every row to
 * onClick, which dispatches on the view id. The tuichu row asks for confirmation, then clears the
 * stored login, broadcasts the event to other screens, reopens the login screen and ends the
 * process.
 */
package com.drasato.ucan.ui.me;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtevia.utils.ToastUtil;
import com.evtevia.utils.Tool;
import com.umeng.analytics.MobclickAgent;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.splash.SplashActivity;
import com.drasato.ucan.ui.login.LoginActivity;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.views.CommonTitleBar;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private CommonTitleBar commonTitleBar = null;
	private RelativeLayout changjianwentiLayout;
	private RelativeLayout qupingfenLayout;
	private RelativeLayout guanyuLayout;
	private RelativeLayout codeLayout;
	private RelativeLayout helpLayout;
	private RelativeLayout layoutWelcome;
	private TextView tvTuichu;
	
	private TextView tvVersion;
	private String versionName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("设置");
		changjianwentiLayout = (RelativeLayout) findViewById(R.id.changjianwenti_layout);
		qupingfenLayout = (RelativeLayout) findViewById(R.id.qupingfen_layout);
		guanyuLayout = (RelativeLayout) findViewById(R.id.guanyu_layout);
		codeLayout = (RelativeLayout) findViewById(R.id.code_layout);
		helpLayout = (RelativeLayout) findViewById(R.id.help_layout);
		layoutWelcome = (RelativeLayout) findViewById(R.id.layout_welcome);
		tvVersion = (TextView) findViewById(R.id.tv_version);
		tvTuichu = (TextView) findViewById(R.id.tv_tuichu); 
		commonTitleBar.setLeftButtonListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						onBackPressed();
					}
				});
		changjianwentiLayout.setOnClickListener(this);
		qupingfenLayout.setOnClickListener(this);
		guanyuLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		layoutWelcome.setOnClickListener(this);
		tvTuichu.setOnClickListener(this);
		codeLayout.setOnClickListener(this);
		// Read once and kept in versionName because onClick reuses it for the about page.
		versionName = Tool.getVersionName(context);
		tvVersion.setText(versionName);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.changjianwenti_layout:
			intent = new Intent(context, WebViewActivity.class);
			// Pages load from the APK's assets folder through a file URL, so no network is needed
			// to show them.
			intent.putExtra(WebViewActivity.URL,
					"file:///android_asset/dist/setting/problem.html");
			intent.putExtra(WebViewActivity.TITLE, "常见问题");
			UIUtils.startActivity(intent);
			break;
		case R.id.qupingfen_layout:
			try {
				ToastUtil.show(context, "正在去往应用市场");
				// Targets one store app by explicit package and class; if that app is not
				// installed, startActivity throws, the catch shows the install prompt and nothing
				// else opens.
				Intent intent2 = new Intent("android.intent.action.VIEW");
				ComponentName cn = new ComponentName("com.qihoo.appstore",
						"com.qihoo.appstore.activities.SearchDistributionActivity");	
				intent2.setComponent(cn);
				// The market details URI carries this app's own package name from getPackageName.
				intent2.setData(Uri.parse("market://details?id="+getPackageName()));	
		        startActivity(intent2);	
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent2);				
			} catch (Exception e) {
				ToastUtil.show(context, "请先安装360手机助手");
				e.printStackTrace();
			}
			
			break;
		case R.id.guanyu_layout:
			intent = new Intent(context, WebViewActivity.class);
			intent.putExtra(WebViewActivity.URL,
					"file:///android_asset/dist/setting/about.html");
			intent.putExtra(WebViewActivity.TITLE, "关于优播课");
			// WebViewActivity hands this string to the page through its getData bridge; e.g.
			// versionName 2.1 and version code 7 give 2.1（build 7）.
			intent.putExtra(WebViewActivity.JS_DATA, versionName+"（build "+ Tool.getVersionCode(context)+"）");
			UIUtils.startActivity(intent);
			break;
		case R.id.code_layout:
			intent = new Intent(context, CodeActivity.class);
			UIUtils.startActivity(intent);
			break;
		case R.id.help_layout:
			intent = new Intent(context, HelpFeedbackActivity.class);
			UIUtils.startActivity(intent);
			break;
		case R.id.layout_welcome:
			intent = new Intent(context, SplashActivity.class);
			intent.putExtra(SplashActivity.key, true);
			UIUtils.startActivity(intent);
			break;
		case R.id.tv_tuichu:
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("确定要退出么？");
			
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Analytics are told the process is ending before killProcess below. The
					// stored pwd and uid are then blanked, and receivers of "com.drasato.commonaction"
					// get type "tuichu".
					MobclickAgent.onKillProcess(context);
					// finish and dismiss only schedule work on the UI thread; the process keeps
					// running until the delayed runnable below ends it.
					finish();
					dialog.dismiss();
					Tool.getSharePreferenceUtil(context).saveString("pwd", "");
					Tool.getSharePreferenceUtil(context).saveString("uid", "");
					Intent it = new Intent("com.drasato.commonaction");
					it.putExtra("type", "tuichu");
					sendBroadcast(it);
					// The Handler binds to the looper of the thread running this click, the main
					// thread, so run executes there 200 ms after this handler returns.
					Handler handler = new Handler(); // 延迟后打开登录页并结束进程
					handler.postDelayed(
					new Runnable() {
						public void run() {
							Intent i = new Intent(Intent.ACTION_MAIN);
							i.addCategory(Intent.CATEGORY_LAUNCHER);
							// The login screen is named by explicit component in package
							// com.drasato.ucan, with MAIN and LAUNCHER set as for a launch from
							// the home screen.
							ComponentName cn = new ComponentName("com.drasato.ucan",LoginActivity.class.getName());
							i.setComponent(cn);
							startActivity(i);
							// killProcess ends this process at once, taking every remaining
							// activity and all in-memory state with it.
							android.os.Process.killProcess(android.os.Process.myPid());
						}
						},200);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();			
				}
			});
			builder.create().show();
			break;
		default:
			break;
		}
	}
	
		
		/**
		 * Relaunches this package's launcher activity; FLAG_ACTIVITY_CLEAR_TOP removes activities
		 * above it when it is already in the task.
		 */
		private void restartApplication() {         
		    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName()); 
		    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		    startActivity(intent);       
		}
	
}
