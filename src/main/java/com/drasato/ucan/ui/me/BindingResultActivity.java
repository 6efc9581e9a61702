/*
 * Shows a bind outcome chosen by intent extras: a true state extra gives the success title, text
 * and image, otherwise the failure title with the message extra as text. The OK button sets
 * MyInfoActivity.RESULT_SUCCESS as the result and goes back in both cases.
 */
package com.drasato.ucan.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.views.CommonTitleBar;

public class BindingResultActivity extends BaseActivity implements
		View.OnClickListener {
	private CommonTitleBar commonTitleBar = null;
	/**
	 * Intent key for the error text; it is read on every launch but shown only on the failure
	 * path.
	 */
	public static final String MSESSAGE = "message"; // 错误消息
	public static final String STATE = "state"; // 用来区分成功或者失败

	private TextView tvSuccess;
	private ImageView ivSuccess; // 图片
	private Button btnOK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_result);
		commonTitleBar = (CommonTitleBar) this
				.findViewById(R.id.common_title_bar);
		// 返回键监听
		commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BindingResultActivity.this.onBackPressed();
			}
		});

		tvSuccess = (TextView) findViewById(R.id.tv_success);
		ivSuccess = (ImageView) findViewById(R.id.iv_success);

		Intent data = getIntent();
		String message = data.getStringExtra(MSESSAGE);
		// A missing state extra defaults to false, so a caller that only puts message, such as
		// ToBindingActivity, gets the failure view.
		boolean state = data.getBooleanExtra(STATE, false);
		if (state) {
			commonTitleBar.setTitleText("绑定成功");
			tvSuccess.setText("绑定成功");
			ivSuccess.setImageResource(R.drawable.bangdingchenggong);
		} else {
			commonTitleBar.setTitleText("绑定失败");
			tvSuccess.setText(message);
			ivSuccess.setImageResource(R.drawable.bangdingshibai);
		}

		btnOK = (Button) findViewById(R.id.btn_ok);
		btnOK.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// The result is set before going back so that a caller that started this screen for a
			// result receives it; leaving through the title bar sets no result here.
			setResult(MyInfoActivity.RESULT_SUCCESS);
			onBackPressed();
			break;

		default:
			break;
		}
	}
}
