/*
 * Shows a titled screen whose only content is a text line describing the destination read from the
 * intent's bundle extra. The title bar's back button closes the screen.
 */
package com.drasato.ucan.view.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drasato.ucan.R;
import com.drasato.ucan.api.base.BaseActivity;
import com.drasato.ucan.views.CommonTitleBar;

/**
 * 到上课地点的路线. 地图(百度地图 SDK)是外部服务, 这里不画地图, 只列出路线的起点(我的位置)
 * 和调用方给的终点: Bundle UCAN_MAP_ADDRESS_BEAN {map_loc 地点, map_Longitude 经度, map_Latitude 纬度}.
 */
public class BaiDuMapRoutePlanActivity extends BaseActivity implements View.OnClickListener {

	public static final String UCAN_MAP_ADDRESS_BEAN = "com.drasato.ucan.view.map.UCAN_MAP_ADDRESS_BEAN";

	@Override
	public void initView() {
		setContentView(R.layout.activity_map_route_plan);
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("上课路线");
		Bundle bundle = getIntent().getBundleExtra(UCAN_MAP_ADDRESS_BEAN);
		// Without the bundle the destination text view keeps whatever the layout gives it.
		if (bundle != null) {
			String end = "终点：" + bundle.getString("map_loc");
			String longitude = bundle.getString("map_Longitude");
			String latitude = bundle.getString("map_Latitude");
			// Coordinates are added on a second line only when both are non-empty, so a lone
			// longitude or latitude is left out.
			if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
				end += "\n经度 " + longitude + "，纬度 " + latitude;
			}
			((TextView) findViewById(R.id.route_end_tv)).setText(end);
		}
	}

	@Override
	public void setListener() {
		commonTitleBar.setLeftButtonVisable().setLeftButtonListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's left button registers this listener, so this is the only branch.
		if (v.equals(commonTitleBar.getLeftButton())) {
			onBackPressed();
		}
	}
}
