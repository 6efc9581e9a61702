/*
 * Shows a fixed status page for a test that cannot be answered from the list. The int extra "type"
 * picks either the submitted-and-waiting text or the expired text, and the button only closes the
 * page.
 */
package com.drasato.ucan.ui.test;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.views.CommonTitleBar;

/**
 * 测试状态提示页。<br>
 * 列表里点开"已提交未到截止时间"或"未作答已过期"的测试时进入，只显示状态，不请求网络。<br>
 * extra "type"(int)：0 = 已提交，等待评估；1 = 已过期，未作答。
 */
public class MyTestPendingActivity extends BaseActivity {

	/** 已提交，等待评估 */
	public static final int TYPE_PENDING = 0;
	/** 已过期，未作答 */
	public static final int TYPE_OVERTIME = 1;

	private CommonTitleBar commonTitleBar;
	private TextView tvState;
	private TextView tvTip;
	private Button btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytest_pending);

		// A missing extra falls back to TYPE_PENDING, and any value other than TYPE_OVERTIME (say
		// 5) also shows the submitted text.
		int type = getIntent().getIntExtra("type", TYPE_PENDING);

		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("测试");
		commonTitleBar.setLeftButtonVisable();

		tvState = (TextView) findViewById(R.id.tv_test_state);
		tvTip = (TextView) findViewById(R.id.tv_test_tip);
		btnBack = (Button) findViewById(R.id.btn_back);

		if (type == TYPE_OVERTIME) {
			tvState.setText("测试已过期");
			tvTip.setText("该测试已超过截止时间，无法再作答");
		} else {
			tvState.setText("测试已提交，等待评估");
			tvTip.setText("测试截止后即可查看测试报告");
		}

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without setting a result, so the list gets no change back.
				finish();
			}
		});
	}
}
