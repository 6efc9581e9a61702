/*
 * Lowercase string tags for the three request kinds: get, post and download.
 */
package com.drasato.ucan.api.constant;

/**
 * http 常量类
 */
public interface HttpType {

	public final static String GET = "get";
	
	public final static String POST = "post";
	
	public final static String DOWNLOAD = "download";
}
