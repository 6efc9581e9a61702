/*
 * Shows the device's last known location and answers the chat's location callback with it.
 * onCreate reads a fix once, and only when one exists does the title bar get a send button. The
 * callback comes from the LocationProvider singleton and is answered once: sendLocation reports
 * onSuccess, and cancel(), reached from back or from onDestroy, reports onFailure. isCallbackDone,
 * together with clearing the provider's stored callback, stops a later cancel() from answering
 * again.
 */
package com.drasato.ucan.ui.im;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtevia.utils.AppLog;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.views.CommonTitleBar;

import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

/**
 * 聊天里发送位置(LocationProvider.onStartLocation 打开，无 extras)。<br>
 * 地图(SOSO 地图)属于宿主，这里不接地图：页面显示系统最近一次的定位，点"发送"把位置交给
 * LocationProvider 保存的回调 onSuccess(LocationMessage)；没有位置或直接返回则回调 onFailure。
 */
public class SOSOLocationActivity extends BaseActivity {

	private CommonTitleBar commonTitleBar;
	private TextView tvLocation;

	private Location location;
	/** 回调只用一次，发送或放弃后置空 */
	private boolean isCallbackDone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_soso_location);

		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("位置信息");
		commonTitleBar.setLeftButtonVisable();
		commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tvLocation = (TextView) findViewById(R.id.tv_location);

		location = getLastLocation();
		if (location != null) {
			tvLocation.setText(getPoi(location));
			commonTitleBar.setRigheButtonVisable();
			commonTitleBar.setRightButtonText("发送");
			commonTitleBar.setRightButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendLocation();
				}
			});
		} else {
			tvLocation.setText("暂时无法获取您的位置");
		}
	}

	/** 系统最近一次定位：GPS、网络、被动依次取 */
	private Location getLastLocation() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
				LocationManager.PASSIVE_PROVIDER };
		for (String provider : providers) {
			try {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null) {
					return last;
				}
			} catch (SecurityException e) {
				// 没有定位权限
				AppLog.d("long", "getLastKnownLocation " + provider + ":" + e);
			} catch (IllegalArgumentException e) {
				// 设备没有该定位方式
			}
		}
		return null;
	}

	private String getPoi(Location location) {
		// Locale.US keeps a dot as the decimal separator in any device language; six decimals, so
		// 31.2304161 prints as 31.230416.
		return String.format(Locale.US, "我的位置(%.6f,%.6f)", location.getLatitude(), location.getLongitude());
	}

	private void sendLocation() {
		RongIM.LocationProvider.LocationCallback callback = LocationProvider.getLocationProvider()
				.getLastLocationCallback();
		if (callback != null && !isCallbackDone) {
			// location is non-null here, because onCreate wires the send button only after it
			// found a fix.
			double lat = location.getLatitude();
			double lng = location.getLongitude();
			// 位置消息的缩略图：静态地图图片
			Uri imgUri = Uri.parse("http://map.example/staticmap?center=" + lat + "," + lng + "&zoom=16&size=240*240");
			callback.onSuccess(LocationMessage.obtain(lat, lng, getPoi(location), imgUri));
			isCallbackDone = true;
			LocationProvider.getLocationProvider().setLastLocationCallback(null);
		}
		// finish() leads to onDestroy, whose cancel() sees isCallbackDone already set, so no
		// failure follows the success.
		finish();
	}

	@Override
	public void onBackPressed() {
		// Reports failure before closing. The later cancel() from onDestroy then does nothing.
		cancel();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// 右滑等其他方式关闭也要告诉聊天页这次没有位置
		cancel();
		super.onDestroy();
	}

	private void cancel() {
		RongIM.LocationProvider.LocationCallback callback = LocationProvider.getLocationProvider()
				.getLastLocationCallback();
		if (callback != null && !isCallbackDone) {
			callback.onFailure("未发送位置");
			isCallbackDone = true;
			LocationProvider.getLocationProvider().setLastLocationCallback(null);
		}
	}
}
