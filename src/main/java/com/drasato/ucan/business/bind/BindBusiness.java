/*
 * Sends a POST request built from a caller-supplied parameter map and key, then turns the reply
 * into business callbacks. Before calling startRequest, callers set the map, key and request code.
 * A reply counts as a success only when its State field is the string "1". Otherwise the Error
 * text goes to onBusinessFail.
 */
package com.drasato.ucan.business.bind;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.api.business.BaseBusiness;
import com.drasato.ucan.api.business.IBaseBusiness;
import com.drasato.ucan.util.RequestDataUtil;

import java.util.Map;

public class BindBusiness extends BaseBusiness {

	public BindBusiness(IBaseBusiness callBack) {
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
		// Any State other than exactly "1", including a missing or empty one, is reported as a
		// failure with the reply's Error field.
		if(TextUtils.isEmpty(jsonObject.getString("State"))||!jsonObject.getString("State").equals("1")){
			iBaseBusiness.onBusinessFail(requestCode,  jsonObject.getString("Error"));
			return;
		}


		// Code 0 reports success with no payload and code 1 passes the whole parsed object. Any
		// other code gets no callback at all.
		switch (requestCode) {
		case 0:

			iBaseBusiness.onBusinessSucc(requestCode, null);
			break;
		case 1:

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
		// Hands the raw map and key to RequestDataUtil, which produces the parameters that are
		// actually posted.
		Map<String,String> changeMap = RequestDataUtil.buildRequestPara(postData, getRequestKey());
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
