/*
 * Holds the HTTP success status 200 and a timeout value.
 */
package com.drasato.ucan.api.constant;

public interface HttpState {
	/**
	 * HTTP_OK 状态码
	 */
	public final static int HTTP_OK = 200;
	/**
	 * 链接超时
	 */
	public final static int HTTP_TIMEOUT = 8000;
}
