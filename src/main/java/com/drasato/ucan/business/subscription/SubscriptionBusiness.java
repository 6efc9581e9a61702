/*
 * Sends a POST to baseUrl joined with apiAddr. Its parameter map starts with method and appid from
 * the constructor and gets AppKey added just before RequestDataUtil2 builds the final parameters.
 * The JSON reply is handed on without any State check, together with transmitObj, so the caller
 * gets back whatever context it attached. Set apiAddr before startRequest, or the address ends in
 * the text null.
 */
package com.drasato.ucan.business.subscription;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.api.business.BaseBusiness;
import com.drasato.ucan.api.business.IBaseBusiness;
import com.drasato.ucan.util.RequestDataUtil2;

import java.util.LinkedHashMap;
import java.util.Map;

public class SubscriptionBusiness extends BaseBusiness {
	public static final String baseUrl = "http://api.example/";

	// 请求code
	private int requestCode = -1;
	private String apiAddr;
	private Object transmitObj;

	// 请求参数
	private Map<String, String> map = new LinkedHashMap<String, String>();

	public SubscriptionBusiness(IBaseBusiness callBack, String method) {
		super(callBack);
		map.put("method", method);
		map.put("appid", "YOUR_APP_ID");
	}

	@Override
	public void accessSucc(int requestCode, Object obj) {
		JSONObject jsonObject = JSON.parseObject(obj.toString());
		iBaseBusiness.onBusinessSucc(requestCode, jsonObject, transmitObj);

	}

	@Override
	public void accessFail(int requestCode, Object obj) {
		iBaseBusiness.onBusinessFail(requestCode, obj);
	}

	@Override
	public void startRequest() {
		// AppKey 只用于签名，发送前移除
		map.put("AppKey", "YOUR_APP_KEY");
		// AppKey must be present when buildRequestPara runs, which is why the put comes first and
		// the remove comes after.
		Map map2 = RequestDataUtil2.buildRequestPara(map);
		map2.remove("AppKey");
		mHttpRequest.setRequestCode(getRequestCode());
		mHttpRequest.startRequest("post", baseUrl + apiAddr, mapToRequestParams(map2));

	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public Map<String, String> getMap() {
		return map;
	}

	public String getApiAddr() {
		return apiAddr;
	}

	public void setApiAddr(String apiAddr) {
		this.apiAddr = apiAddr;
	}

	public Object getTransmitObj() {
		return transmitObj;
	}

	public void setTransmitObj(Object transmitObj) {
		this.transmitObj = transmitObj;
	}

}
