/*
 * Sends a POST built from the text map and request key, but expects the reply body to be Base64
 * text wrapping JSON. The reply is decoded to bytes, turned into a String with the platform
 * default charset, and parsed. State "1" forwards only the Data field as a string; anything else
 * forwards the Error field.
 */
package com.drasato.ucan.business.mytest;

import Decoder.BASE64Decoder;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.api.business.BaseBusiness;
import com.drasato.ucan.api.business.IBaseBusiness;
import com.drasato.ucan.api.util.CommonUtil;
import com.drasato.ucan.util.RequestDataUtil;

import java.io.IOException;
import java.util.Map;

public class TestDetailedBusiness extends BaseBusiness {
	private static String FPATH = "/UCanDowload/" ; 
	private static String FNAME =  "ReadWrite.txt";
	/**
	 * Stays -1 unless set before startRequest.
	 */
	private int requestCode = -1;
	//请求key
	private String requestKey = null;
	//请求文本参数
	private Map<String, String> map = null;
	private CommonUtil commonUtil = null;
	
	public TestDetailedBusiness(IBaseBusiness callBack) {
		super(callBack);
	}

	@Override
	public void accessSucc(int requestCode, Object obj) {

			byte[] by;
			// An IOException while decoding is reported as failure with the literal message
			// "Error" rather than any server text.
			try {
				by = new BASE64Decoder().decodeBuffer(String.valueOf(obj));
				String result = new String(by);
				JSONObject jsonObject = JSON.parseObject(result);

				if(!TextUtils.isEmpty(jsonObject.getString("State")) &&
						jsonObject.getString("State").equals("1")){
					
					// Unlike MyTestBusiness, the caller receives Data as a String, not the whole
					// reply.
					iBaseBusiness.onBusinessSucc(requestCode, jsonObject.getString("Data"));
					
				}else {
					iBaseBusiness.onBusinessFail(requestCode, jsonObject.getString("Error"));
				}
			} catch (IOException e) {
				iBaseBusiness.onBusinessFail(requestCode, "Error");
			}

	}

	@Override
	public void accessFail(int requestCode, Object obj) {
		iBaseBusiness.onBusinessFail(requestCode, obj);
	}

	@Override
	public void startRequest() {
		Map map = RequestDataUtil.buildRequestPara(getMap(),getRequestKey());
		
		mHttpRequest.setRequestCode(getRequestCode());
		// 开始请求数据
		mHttpRequest.startRequest("post", "@UCAN_USER_URL@", mapToRequestParams(map));
	
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public String getRequestKey() {
		return requestKey;
	}

	public void setRequestKey(String requestKey) {
		this.requestKey = requestKey;
	}

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}

}
