/*
 * Produces a request signature: the sorted non-null parameters joined as a query-style string,
 * then MD5-hashed.
 */
package com.drasato.ucan.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名
 */
public class RequestDataUtil2 {

	/**
	 * 按参数名排序拼成 key=value&key=value（跳过值为 null 的参数），取 UTF-8 的 MD5 小写十六进制.
	 */
	public static String getSign(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		// TreeMap orders keys by natural String order; {b=2, a=1, c=null} gives "a=1&b=2" before
		// hashing.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			// The & goes only between pairs, never before the first.
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(entry.getValue());
		}
		return Md5utils2.MD5(sb.toString());
	}
}
