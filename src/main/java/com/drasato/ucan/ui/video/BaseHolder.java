/*
 * Base for list-item view holders. A subclass builds its item view in initView, receives data
 * through setData, which stores it and calls refreshView, and may start GET or POST requests whose
 * results come back through onNetSuccess or onNetErr. Each request callback packs its outcome into
 * a Message: what is 1 for success or 0 for error, and the message also carries the requestId and
 * the transmitObject. It hands that Message to mHandler, which unpacks it and calls the matching
 * hook. position is a plain value that the holder's owner sets and reads.
 */
package com.drasato.ucan.ui.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.drasato.ucan.BaseApplication;
import com.drasato.ucan.net.HttpRequest;
import com.drasato.ucan.net.HttpRequest2;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.utils.BitmapHelper;
import com.drasato.ucan.utils.UIUtils;

public abstract class BaseHolder<T> {
	protected  BitmapUtils bitmapUtils;

	/** 布局对象*/
	protected View contentView;
	private int position;

	/**
	 * Dispatches on msg.what: 0 reads err and requestId from the bundle, 1 reads response and
	 * requestId, and any other value is ignored; the transmitObject travels in msg.obj.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 0:
					String err=msg.getData().getString("err");
					onNetErr(msg.getData().getInt("requestId"), err, msg.obj);
					break;
				case 1:
					String response=msg.getData().getString("response");
					onNetSuccess(msg.getData().getInt("requestId"), response, msg.obj);
					break;
			}
		}
	};

	protected T info;

	/**
	 * initView is called from this constructor, before any subclass field initializers have run,
	 * so a subclass's initView must not depend on its own fields. It must also return a non-null
	 * view, because setTag is called on it straight away.
	 */
	public BaseHolder() {
		if (bitmapUtils==null) {
			bitmapUtils = BitmapHelper.getBitmapUtils(UIUtils.getContext());
		}
		this.contentView = initView();
		// Storing the holder as the view's tag lets code that holds only the view get the holder
		// back through getTag.
		contentView.setTag(this);

	}

	/**
	 * requestId and transmitObject are set on the request, and the listener passes the ones it
	 * receives on to the hooks, so a holder with several requests can tell the replies apart.
	 */
	protected void requestByGet(int requestId,WebParam webParam,Object transmitObject){
		HttpRequest httpRequest=new HttpRequest(BaseApplication.getContext(), webParam);
		httpRequest.setTransmitObject(transmitObject);
		httpRequest.setRequestId(requestId);
		httpRequest.get(new HttpRequest.HttpRequestListener() {
			@Override
			public void onSuccess(int requestId, String response, Object transmitObject) {
				Message message=new Message();
				message.what=1;
				message.obj=transmitObject;
				Bundle bundle=new Bundle();
				bundle.putString("response", response);
				bundle.putInt("requestId", requestId);
				message.setData(bundle);
				// handleMessage is called directly rather than posted, so onNetSuccess runs on
				// whichever thread invokes this listener.
				mHandler.handleMessage(message);
			}

			@Override
			public void onErr(int requestId, String err, Object transmitObject) {
				Message message=new Message();
				message.what=0;
				message.obj=transmitObject;
				Bundle bundle=new Bundle();
				bundle.putString("err", err);
				message.setData(bundle);
				bundle.putInt("requestId", requestId);
				mHandler.handleMessage(message);
			}

		});
	}

	/**
	 * Same flow as requestByGet, but it sends through HttpRequest2.post while still using the
	 * HttpRequest listener type.
	 */
	protected void requestByPost(int requestId,WebParam webParam,Object transmitObject){
		HttpRequest2 httpRequest=new HttpRequest2(BaseApplication.getContext(), webParam);
		httpRequest.setTransmitObject(transmitObject);
		httpRequest.setRequestId(requestId);
		httpRequest.post(new HttpRequest.HttpRequestListener() {
			@Override
			public void onSuccess(int requestId, String response, Object transmitObject) {
				Message message=new Message();
				message.what=1;
				message.obj=transmitObject;
				Bundle bundle=new Bundle();
				bundle.putString("response", response);
				bundle.putInt("requestId", requestId);
				message.setData(bundle);
				mHandler.handleMessage(message);
			}

			@Override
			public void onErr(int requestId, String err, Object transmitObject) {
				Message message=new Message();
				message.what=0;
				message.obj=transmitObject;
				Bundle bundle=new Bundle();
				bundle.putString("err", err);
				message.setData(bundle);
				bundle.putInt("requestId", requestId);
				mHandler.handleMessage(message);
			}

		});
	}


	/**
	 * Default no-op; override it to handle a reply, where response is the raw string from the
	 * listener.
	 */
	protected void onNetSuccess(int requestId, String response, Object transmitObject){};

	protected void onNetErr(int requestId, String err, Object transmitObject){};

	/** 当孩子需要成为一个什么样子的时候告诉子类*/
	protected abstract View initView() ;

	/** 当应用程序获取到数据， 需要将数据展示到BaseHolder --Item上*/
	public void setData(T info) {
		// The item is stored before refreshView runs so that refreshView can read it from info.
		this.info = info;

		refreshView();
	}

	/** 刷新页面*/
	protected abstract void refreshView();

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return this.position;
	}

	/**
	 * getData and getInfo both return the same info field.
	 */
	public T getData() {
		return this.info;
	}

	public T getInfo() {
		return info;
	}

	public View getContentView() {
		return contentView;
	}

	/** 回收*/
	public void recycle() {

	}
}
