package com.drasato.ucan.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 旧版请求签名（用户接口 @UCAN_USER_URL@）：用请求 key 签名
 */
public class RequestDataUtil {

	/**
	 * 返回要发送的参数：值不为 null 的参数加上 sign。签法同订阅接口（RequestDataUtil2）：
	 * requestKey 以 AppKey 参与签名，不发送。传入的 params 不变（登录、注册之后还要从中读 user、pwd）。
	 */
	public static Map<String, String> buildRequestPara(Map<String, String> params, String requestKey) {
		Map<String, String> signed = new LinkedHashMap<String, String>(params);
		signed.put("AppKey", requestKey);
		Map<String, String> result = RequestDataUtil2.buildRequestPara(signed);
		result.remove("AppKey");
		return result;
	}
}
