package com.drasato.ucan.api.network.http;

/**
 * HttpRequests 的回调，所有方法都在主线程调用
 */
public interface IHttpRequest {

	/**
	 * 请求成功，obj 为服务器返回的文本
	 */
	void accessSucc(int requestCode, Object obj);

	/**
	 * 请求失败，obj 为给用户看的错误信息
	 */
	void accessFail(int requestCode, Object obj);

	void requestHandler(Object obj);

	/**
	 * 无网络，请求没有发出
	 */
	void noNetWork();

	void startRequest();
}
