/*
 * Shows a placeholder screen saying that the content named by the showType intent extra can't be
 * viewed yet. It offers buttons that lead to account binding or to adding a subscription. The
 * extra sets both the title bar text and the message, and the bind button and tv_no are hidden
 * when the logged-in user already has a school id.
 */
package com.drasato.ucan.ui.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.ui.me.ToBindingActivity;
import com.drasato.ucan.ui.subscript.AddSubscriptionActivity;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.views.CommonTitleBar;

public class EmptyActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_showType;
	private CommonTitleBar commonTitleBar;
	private TextView tv_yes;
	private TextView tv_no;
	private Button bt_bing;
	private Button bt_dingyue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empty);
		// A missing extra gives null, which the concatenation below renders as the text null.
		String showType=getIntent().getStringExtra("showType");
		tv_showType=(TextView) findViewById(R.id.tv_showType);
		tv_yes=(TextView) findViewById(R.id.tv_yes);
		tv_no=(TextView) findViewById(R.id.tv_no);
		bt_bing=(Button) findViewById(R.id.bt_bing);
		bt_dingyue=(Button) findViewById(R.id.bt_dingyue);
		bt_bing.setOnClickListener(this);
		bt_dingyue.setOnClickListener(this);
		commonTitleBar=(CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText(showType);
		commonTitleBar.setLeftButtonVisable();
		commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LoginUser loginUser= UserUtil.getLoginUser();

		// A non-empty school id means binding is not offered; the subscribe button stays visible
		// either way.
		if (!TextUtils.isEmpty(loginUser.getSchoolId())) {
			bt_bing.setVisibility(View.GONE);
			tv_no.setVisibility(View.GONE);
		}

		tv_showType.setText("暂时无法查看"+showType+"哦~");
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		// Both buttons share this listener. The view id picks the target screen, and this activity
		// stays on the back stack beneath it.
		switch (v.getId()) {
			case R.id.bt_bing:
				intent=new Intent(context, ToBindingActivity.class);
				startActivity(intent);
				break;
			case R.id.bt_dingyue:
				intent=new Intent(context, AddSubscriptionActivity.class);
				startActivity(intent);
				break;

			default:
				break;
		}
	}
}
