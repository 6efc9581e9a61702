// Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves: only the members
// this app calls. The failure passed to RequestCallBack.onFailure; the code is the HTTP status, or
// 0 when no response came (then the cause is the I/O error).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	private int exceptionCode;

	public HttpException(Throwable cause) {
		super(cause);
	}

	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
