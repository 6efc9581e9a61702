// Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves: only the members
// this app calls. The reply of a request: the HTTP status and the result (the body text for
// send, the saved File for download).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	public final int statusCode;
	public final T result;

	public ResponseInfo(int statusCode, T result) {
		this.statusCode = statusCode;
		this.result = result;
	}
}
