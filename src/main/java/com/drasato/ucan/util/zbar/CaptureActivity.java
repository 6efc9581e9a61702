package com.drasato.ucan.util.zbar;

import android.content.Intent;
import android.os.Bundle;

import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.views.CommonTitleBar;

/**
 * 扫描报名二维码(报班页对空行点扫描图标时 startActivityForResult 打开，无 extras)。<br>
 * 摄像头和 ZBar 解码属于设备(宿主)，这里不接摄像头：页面只显示取景框和提示。
 * 解出内容时经 {@link #handleDecode(String)} 以 RESULT_OK 返回 String extra "info"；
 * 没有扫到东西就返回 RESULT_CANCELED(返回键或标题栏返回)。
 */
public class CaptureActivity extends BaseActivity {

	/** 返回给调用方的扫描结果 key */
	public static final String RESULT_INFO = "info";

	private CommonTitleBar commonTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		// 默认结果：没有扫到
		setResult(RESULT_CANCELED);

		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("扫一扫");
		commonTitleBar.setLeftButtonVisable();
	}

	/**
	 * 解码得到二维码内容后调用：把内容交回调用方并关闭。空内容当作没有扫到。
	 *
	 * @param result 二维码内容(报班页把它填进班级编码)
	 */
	public void handleDecode(String result) {
		if (result == null || result.trim().length() == 0) {
			setResult(RESULT_CANCELED);
		} else {
			Intent intent = new Intent();
			intent.putExtra(RESULT_INFO, result.trim());
			setResult(RESULT_OK, intent);
		}
		finish();
	}
}
