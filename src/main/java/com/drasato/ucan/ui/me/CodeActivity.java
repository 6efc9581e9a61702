/*
 * Static screen titled as a QR-code page; it only sets the title text and wires the title bar's
 * left button to onBackPressed.
 */
package com.drasato.ucan.ui.me;

import android.os.Bundle;
import android.view.View;

import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.views.CommonTitleBar;

public class CodeActivity extends BaseActivity {

	private CommonTitleBar commonTitleBar = null; // 标题栏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_code);
		commonTitleBar = (CommonTitleBar) this
				.findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("二维码");
		// 返回键监听
		commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CodeActivity.this.onBackPressed();
			}
		});
	}

}
