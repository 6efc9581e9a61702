/*
 * Shows a three-column grid of chat background images and hands the tapped cell's position back to
 * the caller as the int extra "bFlag" with result code 20, then closes; the title bar's back
 * button leaves without setting a result.
 */
package com.drasato.ucan.view.mychat;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drasato.ucan.R;
import com.drasato.ucan.adapter.mychat.ChatBackGroundAdapter;
import com.drasato.ucan.api.base.BaseActivity;
import com.drasato.ucan.views.CommonTitleBar;
import com.drasato.ucan.util.StringKeywordUtils;

public class ChatBackgroundActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	//背景图片列表
	private GridView background_gv;
	//简单的单元格适配器
	private ChatBackGroundAdapter adapter;
	@Override
	public void initView() {
		setContentView(R.layout.activity_chatbackground_layout);
		commonTitleBar = (CommonTitleBar)findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("请选择背景");
		background_gv = (GridView) findViewById(R.id.background_gv);
		// The grid always shows three cells per row, whatever the layout file says.
		background_gv.setNumColumns(3);
	}

	@Override
	public void initData() {
		// Each cell position is an index into StringKeywordUtils.images, and that same index is
		// what gets returned on tap.
		adapter = new ChatBackGroundAdapter(this, StringKeywordUtils.images);
		adapter.setImageLoader(imageLoader);
		background_gv.setAdapter(adapter);
		// A selector made from color 0 is fully transparent, so tapping a cell draws no highlight.
		background_gv.setSelector(new ColorDrawable(0));
	}

	@Override
	public void setListener() {
		commonTitleBar.setLeftButtonVisable().setLeftButtonListener(this);
		background_gv.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.equals(commonTitleBar.getLeftButton())) {
			onBackPressed();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The position is returned as is; for example, tapping the first cell of the second row
		// returns bFlag 3.
		intent.putExtra("bFlag", position);
		// MyChatActivity applies the background only when the result code is 20 and its request
		// code was 100.
		setResult(20, intent);
		finish();
	}

}
