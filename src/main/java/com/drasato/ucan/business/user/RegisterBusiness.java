/*
 * Posts registration requests built from the text map and request key, and on a reply whose State
 * is "1" branches on request code. Code 0 passes the Error field as the success value. Code 1
 * first stores the returned user profile along with the request map's user and pwd entries, then
 * does the same. Code 22 passes the Data field. Other codes get no callback on success, and any
 * other State goes to onBusinessFail with the Error field.
 */
package com.drasato.ucan.business.user;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.api.business.BaseBusiness;
import com.drasato.ucan.api.business.IBaseBusiness;
import com.drasato.ucan.util.RequestDataUtil;

import java.util.Map;

/** 
 * @description 注册业务类************** 
 */
public class RegisterBusiness extends BaseBusiness {
	
	/**
	 * Stays -1 unless set; -1 matches no case, so a successful reply then yields no callback.
	 */
	private int requestCode = -1;
	//请求文本参数
	private Map<String, String> map = null;
	//请求key
	private String requestKey = null;
		
	public RegisterBusiness(IBaseBusiness callBack) {
		super(callBack);
	}

	@Override
	public void accessSucc(int requestCode, Object obj) {
		
		final JSONObject jsonObject = JSON.parseObject(String.valueOf(obj));
		
		if(!TextUtils.isEmpty(jsonObject.getString("State")) && 
				jsonObject.getString("State").equals("1"))
		{

			switch (requestCode) {
			case 0:
				iBaseBusiness.onBusinessSucc(requestCode, jsonObject.getString("Error"));
				break;
				
			case 1:
								
				SaveUserInfos saveLoginUser = new SaveUserInfos();
				// The request map must still hold user and pwd, because SaveUserInfos reads them
				// from it.
				saveLoginUser.setData(getMap());
				Map<String, Object> jsonmap= JSON.parseObject(jsonObject.getString("Data"));
				saveLoginUser.writeUserInfo(jsonmap);

				iBaseBusiness.onBusinessSucc(requestCode, jsonObject.getString("Error"));
				break;
			case 22:
				
				iBaseBusiness.onBusinessSucc(requestCode, jsonObject.getString("Data"));
				break;
			default:
				break;
			}

		}else {
			iBaseBusiness.onBusinessFail(requestCode, jsonObject.getString("Error"));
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
		mHttpRequest.startRequest("post", "@UCAN_USER_URL@",mapToRequestParams(map));
		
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
