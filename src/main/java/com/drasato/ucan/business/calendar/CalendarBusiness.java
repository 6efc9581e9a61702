/*
 * Posts a caller-supplied parameter map, transformed with a request key, to the same URL string
 * used for binding. It then checks whether the reply's State is "1". Failures pass the Error text
 * to onBusinessFail. Successes are forwarded only for request code 99.
 */
package com.drasato.ucan.business.calendar;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.api.business.BaseBusiness;
import com.drasato.ucan.api.business.IBaseBusiness;
import com.drasato.ucan.util.RequestDataUtil;

import java.util.Map;

public class CalendarBusiness extends BaseBusiness {

	public CalendarBusiness(IBaseBusiness callBack) {
		super(callBack);
	}

	/**
	 * 请求码
	 */
	private int requestCode = -1;

	private Map<String, String> map = null;
	
	private String requestKey = null;

	/**
	 * 请求成功返回
	 */
	@Override
	public void accessSucc(int requestCode, Object obj) {
		String str=String.valueOf(obj);
		JSONObject jsonObject=JSON.parseObject(str);
		if(TextUtils.isEmpty(jsonObject.getString("State"))||!jsonObject.getString("State").equals("1")){
			iBaseBusiness.onBusinessFail(requestCode,  jsonObject.getString("Error"));
			return;
		}

		// A successful reply under any code other than 99 is silently ignored, and no callback
		// fires.
		switch (requestCode) {
		case 99:
			
			iBaseBusiness.onBusinessSucc(requestCode, jsonObject);
			break;

		default:
			break;
		}

	}

	/**
	 * 请求失败返回
	 */
	@Override
	public void accessFail(int requestCode, Object obj) {
		iBaseBusiness.onBusinessFail(requestCode, obj);
	}

	@Override
	public void startRequest() {
		Map<String, String> postData = getMap();
		Map<String,String> changeMap = RequestDataUtil.buildRequestPara(postData, getRequestKey());
		// Tags the outgoing request with the stored code, which is the value later checked in
		// accessSucc.
		mHttpRequest.setRequestCode(getRequestCode());
		mHttpRequest.startRequest("post",
				"@UCAN_USER_URL@", mapToRequestParams(changeMap));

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

	public void setMap(Map<String, String> map) {
		this.map = map;
	}

	public String getRequestKey() {
		return requestKey;
	}

	public void setRequestKey(String requestKey) {
		this.requestKey = requestKey;
	}

}
