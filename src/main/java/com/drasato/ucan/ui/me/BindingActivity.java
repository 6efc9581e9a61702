/*
 * Read-only screen that fills three text views from the cached login user: nickname, code and bind
 * date. The title bar's left button calls onBackPressed.
 */
package com.drasato.ucan.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.views.CommonTitleBar;

public class BindingActivity extends BaseActivity {
	private CommonTitleBar commonTitleBar = null;	//标题栏
	private TextView tvName;			//姓名
	private TextView tvNum;				//学号
	private TextView tvDate;			//绑定时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding);
		commonTitleBar = (CommonTitleBar)this.findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("绑定信息");
		
		tvName = (TextView) findViewById(R.id.tv_name);
		tvNum = (TextView) findViewById(R.id.tv_num);
		tvDate = (TextView) findViewById(R.id.tv_date);
		
		//返回键监听
		commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BindingActivity.this.onBackPressed();
			}
		});
		
		// Runs once in onCreate, so changes to the cached user while this screen is open are not
		// shown until it is recreated.
		initData();
	}

	private void initData() {
		LoginUser loginUser = UserUtil.getLoginUser();
		tvName.setText(loginUser.getNickName());
		tvNum.setText(loginUser.getCode());
		tvDate.setText(loginUser.getBindDate());
		
	}
	
}
