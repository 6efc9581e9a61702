/*
 * Base screen that the app's activities extend to share a loading dialog, callback-based HTTP
 * requests, a rightward swipe that closes the screen, and one optional broadcast receiver.
 * requestByGet and requestByPost hand a WebParam to HttpRequest2. Its success or error callback
 * goes through handler, which unpacks the result and calls the onNetSuccess or onNetErr hook that
 * subclasses override. The static activity field tracks the screen most recently resumed.
 * onDestroy releases everything: it cancels this class's pending requests, unregisters the
 * receiver, dismisses the dialog and clears the static reference if it still points here.
 */
package com.drasato.ucan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.evtevia.utils.AppLog;
import com.evtevia.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.drasato.ucan.net.HttpRequest;
import com.drasato.ucan.net.HttpRequest2;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.views.CommonTitleBar;
import com.drasato.ucan.views.LoadingDialog;

public class BaseActivity extends FragmentActivity {

	/**
	 * Set to this activity in onCreate before super runs, so the dialog and receiver helpers can
	 * use it from then on.
	 */
	protected Context context;
	protected CommonTitleBar commonTitleBar = null;
	/**
	 * 网络请求Loadingdialog
	 */
	protected LoadingDialog loadingDialog;
	/**
	 * Records whether show or dismiss was called last; it is not updated if the dialog is closed
	 * any other way.
	 */
	private boolean isShowLoading;

	/**
	 * Holds the most recently resumed BaseActivity; onDestroy clears it only when it still refers
	 * to the screen being destroyed, so a newer screen's reference is kept.
	 */
	public static BaseActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化标题栏
	 */
	protected void initCommonTitleBar() {
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
	}

	/** 展示请求等待动画 */
	protected void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
		}
		loadingDialog.show();
		isShowLoading = true;
	}
	/** 展示请求等待动画 */
	protected void showLoadingDialog(boolean isShowBg) {
		// The background flag only takes effect when the dialog is first built; if one already
		// exists, it is reused as it is.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context, isShowBg);
		}
		loadingDialog.show();
		isShowLoading = true;
	}

	/** 取消请求等待动画 */
	protected void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		isShowLoading = false;
	}

	/**
	 * 是否正在显示加载动画
	 * 
	 * @return
	 */
	protected boolean isShowLoading() {
		return isShowLoading;
	}

	@Override
	protected void onResume() {
		super.onResume();
		activity = this;
		// Reports resume to the Umeng analytics agent, paired with the pause report in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Sends a GET through HttpRequest2 carrying requestId and transmitObject, and routes the
	 * listener's arguments through handler to onNetSuccess or onNetErr.
	 */
	protected void requestByGet(final int requestId, WebParam param,
			Object transmitObject) {

		HttpRequest2 request = new HttpRequest2(this, param);
		request.setTransmitObject(transmitObject);
		request.setRequestId(requestId);
		request.get(new HttpRequest.HttpRequestListener() {

			@Override
			public void onSuccess(int requestId, String response,
					Object transmitObject) {
				// what=1 marks success. handleMessage is called directly rather than posted, so
				// the hook runs on whichever thread HttpRequest2 uses for this callback.
				Message message = new Message();
				message.what = 1;
				message.obj = transmitObject;
				Bundle bundle = new Bundle();
				bundle.putString("response", response);
				bundle.putInt("requestId", requestId);
				message.setData(bundle);
				handler.handleMessage(message);
			}

			@Override
			public void onErr(int requestId, String err, Object transmitObject) {
				// what=0 marks an error; handler passes err, requestId and transmitObject on to
				// onNetErr.
				Message message = new Message();
				message.what = 0;
				message.obj = transmitObject;
				Bundle bundle = new Bundle();
				bundle.putString("err", err);
				message.setData(bundle);
				bundle.putInt("requestId", requestId);
				handler.handleMessage(message);
			}
		});
	}

	/**
	 * Same routing as requestByGet, but the request is sent as a POST.
	 */
	protected void requestByPost(final int requestId, WebParam param,
			Object transmitObject) {

		HttpRequest2 request = new HttpRequest2(this, param);
		request.setTransmitObject(transmitObject);
		request.setRequestId(requestId);
		request.post(new HttpRequest.HttpRequestListener() {

			@Override
			public void onSuccess(final int requestId, String response,
					Object transmitObject) {
				Message message = new Message();
				message.what = 1;
				message.obj = transmitObject;
				Bundle bundle = new Bundle();
				bundle.putString("response", response);
				bundle.putInt("requestId", requestId);
				message.setData(bundle);
				handler.handleMessage(message);
			}

			@Override
			public void onErr(int requestId, String err, Object transmitObject) {
				Message message = new Message();
				message.what = 0;
				message.obj = transmitObject;
				Bundle bundle = new Bundle();
				bundle.putString("err", err);
				message.setData(bundle);
				bundle.putInt("requestId", requestId);
				handler.handleMessage(message);
			}
		});
	}

	/**
	 * Dispatches on what: 0 reads err and calls onNetErr, 1 reads response and calls onNetSuccess,
	 * and any other value is ignored. requestId falls back to 0 if the bundle lacks it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String response = null;
			int requestId = 0;
			String err = null;
			switch (msg.what) {
			case 0:
				err = msg.getData().getString("err");
				requestId = msg.getData().getInt("requestId");
				onNetErr(requestId, err, msg.obj);
				break;
			case 1:
				response = msg.getData().getString("response");
				requestId = msg.getData().getInt("requestId");
				onNetSuccess(requestId, response, msg.obj);
				break;
			}
		};
	};

	/**
	 * 
	 * 返回成功的响应结果
	 * 
	 * @param requestId
	 *            请求ID
	 * @param response
	 *            服务器返回的数据
	 * @param transmitObject
	 *            请求中透传的数据对象
	 */
	protected void onNetSuccess(int requestId, String response,
			Object transmitObject) {

	}

	/**
	 * 网络失败的时候调用的方法，子类可以重写此方法，但不要忘记添加super.onNetErr;
	 * 
	 * @param requestId
	 * @param err
	 * @param transmitObject
	 */
	protected void onNetErr(int requestId, String err, Object transmitObject) {
		// The default error path shows a fixed toast and hides the loading dialog, so a subclass
		// that skips super must hide the dialog itself.
		ToastUtil.show(this, "网络不给力");
		dismissLoadingDialog();
	}

	/**
	 * Start point of the current gesture, recorded on ACTION_DOWN.
	 */
	private float x;// 滑动起始坐标
	/**
	 * The offsets from the start point are computed on ACTION_UP.
	 */
	private float x2;// 滑动距离
	private float y; // 滑动起始坐标
	private float y2; // 滑动距离
	/**
	 * When true, dispatchTouchEvent finishes the screen on a rightward swipe; MainActivity turns
	 * it off.
	 */
	private boolean isScorl2back = true;

	public boolean isScorl2back() {
		return isScorl2back;
	}

	public void setScorl2back(boolean isScorl2back) {
		this.isScorl2back = isScorl2back;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (isScorl2back) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				x = event.getX();
				y = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				// The end point is read from the last pointer in the event. Example: down at (100,
				// 500) and up at (250, 530) gives x2 = 150 and y2 = 30, which passes both 80-pixel
				// limits and closes the screen.
				x2 = event.getX(event.getPointerCount() - 1) - x;
				y2 = event.getY(event.getPointerCount() - 1) - y;
				if (Math.abs(y2) < 80 && x2 > 80) {
					finish();
					// Returning true consumes the up event, so child views do not receive it once
					// the screen is finishing.
					return true;
				}
				break;
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * 注册广播
	 * 
	 * @param action
	 */
	protected void regReceiver(String action) {
		// Each call builds a new receiver and overwrites receiver2, so only the receiver from the
		// latest call is unregistered in onDestroy.
		receiver2 = new MyReceiver2();
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		context.registerReceiver(receiver2, filter);
	}

	MyReceiver2 receiver2;

	class MyReceiver2 extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Forwards every matching broadcast to onMyReceive, which does nothing unless a
			// subclass overrides it.
			onMyReceive(intent);
		}

	}

	protected void onMyReceive(Intent intent) {

	}

	@Override
	protected void onDestroy() {
		AppLog.d("long", "cancle request：" + getClass().getName());
		// Cancels the HttpRequest2 client's requests whose tag is this subclass's class name.
		HttpRequest2.client.cancelRequestsByTAG(getClass().getName(), true);
		if (receiver2 != null) {
			unregisterReceiver(receiver2);
		}
		dismissLoadingDialog();
		// Dropping the reference means a later showLoadingDialog builds a fresh dialog.
		loadingDialog = null;
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}
}
