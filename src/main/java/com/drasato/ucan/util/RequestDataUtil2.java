package com.drasato.ucan.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 旧版请求签名（订阅接口）：参数加上 sign
 */
public class RequestDataUtil2 {

	/**
	 * 返回要发送的参数：值不为 null 的参数（按原顺序）加上 sign。
	 * sign 的算法同新版 utils.RequestDataUtil2.getSign（按参数名排序的 k=v&k=v 的 MD5 小写十六进制），
	 * 签名范围是这里的全部参数，包括调用方放进来的 AppKey；调用方签名后自己移除 AppKey 再发送。
	 */
	public static Map<String, String> buildRequestPara(Map<String, String> map) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (entry.getValue() != null) {
				result.put(entry.getKey(), entry.getValue());
			}
		}
		result.put("sign", com.drasato.ucan.utils.RequestDataUtil2.getSign(result));
		return result;
	}
}
