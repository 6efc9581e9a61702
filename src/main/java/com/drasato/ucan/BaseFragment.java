/*
 * Fragment counterpart of BaseActivity that gives subclasses a loading dialog, callback-based HTTP
 * requests and one optional broadcast receiver. requestByGet and requestNetByPost pass a WebParam
 * to HttpRequest2 together with the host activity. Both callbacks go through handler to the
 * onNetSuccess and onNetErr hooks. context is captured from the host activity in onCreate and is
 * used for the dialog and for registering the receiver, so those helpers need onCreate to have
 * run. onDestroy unregisters the receiver and ignores any failure while doing so.
 */
package com.drasato.ucan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtevia.utils.AppLog;
import com.evtevia.utils.ToastUtil;
import com.drasato.ucan.net.HttpRequest;
import com.drasato.ucan.net.HttpRequest2;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.views.LoadingDialog;

public class BaseFragment extends Fragment {
	protected Context context;

	/**
	 * 网络请求Loadingdialog
	 */
	protected LoadingDialog loadingDialog;

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getActivity is read before super.onCreate; the fragment is already attached by onCreate,
		// so context holds the host activity.
		context = getActivity();
		super.onCreate(savedInstanceState);
	}

	/** 展示请求等待动画 */
	protected void showLoadingDialog() {
		// Unlike the activity version, no shown flag is kept; the dialog is built on first use and
		// reused after that.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
		}
		loadingDialog.show();
	}

	/** 取消请求等待动画 */
	protected void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Delegates to Fragment, whose default creates no view; subclasses supply their layout by
		// overriding this.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	protected void requestByGet(final int requestId, WebParam param,
			Object transmitObject) {

		// The request is built with getActivity read at call time, not with the context stored in
		// onCreate.
		HttpRequest2 request = new HttpRequest2(getActivity(), param);
		request.setTransmitObject(transmitObject);
		request.setRequestId(requestId);
		request.get(new HttpRequest.HttpRequestListener() {

			@Override
			public void onSuccess(int requestId, String response,
					Object transmitObject) {

				// what=1 signals success. handleMessage is invoked directly, so onNetSuccess runs
				// on the thread that delivers this callback.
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
	 * POST counterpart of requestByGet, with the same message routing.
	 */
	protected void requestNetByPost(final int requestId, WebParam param,
			Object transmitObject) {

		HttpRequest2 request = new HttpRequest2(getActivity(), param);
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
	 * 0 routes to onNetErr and 1 to onNetSuccess; requestId defaults to 0 when it is absent from
	 * the bundle.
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
		// The default error path shows a fixed toast on the host activity and hides the dialog; an
		// overriding subclass keeps this by calling super.
		ToastUtil.show(getActivity(), "网络不给力");
		dismissLoadingDialog();
	}

	
	/**
	 * 注册广播
	 * 
	 * @param action
	 */
	protected void regReceiver(String action) {
		// Registers through the context captured in onCreate; a second call replaces receiver2, so
		// only the newest receiver is unregistered.
		receiver2 = new MyReceiver2();
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		context.registerReceiver(receiver2, filter);
	}

	MyReceiver2 receiver2;

	class MyReceiver2 extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Passes each matching broadcast to onMyReceive, which is empty by default.
			onMyReceive(intent);
		}

	}

	protected void onMyReceive(Intent intent) {

	}
	@Override
	public void onDestroy() {
		AppLog.d("long", "fragment onDestroy");
		if (receiver2 != null) {
			try {
				// Any exception from unregistering is swallowed, so super.onDestroy still runs.
				getActivity().unregisterReceiver(receiver2);
			} catch (Exception e) {
			}
		}
		super.onDestroy();
	}
}
