/*
 * Each instance pairs one IHttpRequest callback with the request code set before sending.
 * startRequest copies that code into the callback, so a later setRequestCode does not change the
 * code an in-flight request reports. All instances share one static HttpUtils. A call either posts
 * noNetWork to the main thread or sends the request, which then reports accessSucc with the
 * response text or accessFail with Constant.SERVICE_ERROR.
 */
package com.drasato.ucan.api.network.http;

import android.os.Handler;
import android.os.Looper;

import com.drasato.ucan.api.BaseApplication;
import com.drasato.ucan.api.constant.Constant;
import com.drasato.ucan.api.constant.HttpState;
import com.drasato.ucan.api.constant.HttpType;
import com.drasato.ucan.api.util.Logger;
import com.drasato.ucan.api.util.NetWorkUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 网络请求：用 xUtils 发送 get/post，结果在主线程交给 IHttpRequest
 */
public class HttpRequests {

	/** 旧版用户接口地址的占位符，由设置 ucan.user.url 提供实际地址 */
	public static final String UCAN_USER_URL = "@UCAN_USER_URL@";

	private static final HttpUtils httpUtils = new HttpUtils();

	private IHttpRequest callBack;
	// 请求code，发送时记下，回调时原样带回
	private int requestCode;

	public HttpRequests(IHttpRequest callBack) {
		this.callBack = callBack;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	/**
	 * @param httpType "get" 或 "post"（HttpType）
	 * @param url 请求地址，"@UCAN_USER_URL@" 换成旧版用户接口地址
	 * @param params post 的表单参数
	 */
	public void startRequest(String httpType, String url, RequestParams params) {
		final int code = requestCode;
		// 无网络时不发送，只通知 noNetWork（可能从定时器线程调用，转到主线程）
		if (!NetWorkUtil.isNetworkAvailable(BaseApplication.getContext())) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callBack.noNetWork();
				}
			});
			return;
		}
		if (UCAN_USER_URL.equals(url)) {
			// The marker url is replaced by the ucan.user.url system property, or by a fixed
			// default address when that property is unset.
			url = System.getProperty("ucan.user.url", "http://user-api.example/User");
		}
		// Any httpType other than HttpType.GET, including null, is sent as POST.
		HttpMethod method = HttpType.GET.equals(httpType) ? HttpMethod.GET : HttpMethod.POST;
		Logger.d("HttpRequests", method + " " + url + " code=" + code);
		httpUtils.send(method, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A response that arrives with a status other than HttpState.HTTP_OK gets the same
				// service error as a transport failure.
				if (responseInfo.statusCode == HttpState.HTTP_OK) {
					callBack.accessSucc(code, responseInfo.result);
				} else {
					callBack.accessFail(code, Constant.SERVICE_ERROR);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Logger.e("HttpRequests code=" + code + " failed: " + msg);
				callBack.accessFail(code, Constant.SERVICE_ERROR);
			}
		});
	}
}
