/*
 * Sends a request to a caller-given URL with the map entries as parameters, using httpType as the
 * HTTP method or "get" when none was set. Both callbacks report the requestCode field, not the
 * code passed in, so the caller sees the code given to the constructor or setRequestCode. Success
 * forwards the raw reply plus transmitObj without parsing.
 */
package com.drasato.ucan.business.user;

import com.drasato.ucan.api.business.BaseBusiness;
import com.drasato.ucan.api.business.IBaseBusiness;

import java.util.LinkedHashMap;
import java.util.Map;

/**===========================
 * @description 公共业务类************** 
 */
public class CommonBusenise extends BaseBusiness {

	// 请求code
	private int requestCode = -1;
	private String url;
	private Object transmitObj;
	private String httpType;

	// 请求参数
	private Map<String, String> map = new LinkedHashMap<String, String>();

	public CommonBusenise(IBaseBusiness callBack, String url, int requestCode) {
		super(callBack);
		this.url = url;
		this.requestCode = requestCode;
	}

	@Override
	public void accessFail(int code, Object obj) {
		iBaseBusiness.onBusinessFail(requestCode, obj);
	}

	@Override
	public void accessSucc(int code, Object obj) {
		// There is no State check: any reply that reaches accessSucc counts as success.
		iBaseBusiness.onBusinessSucc(requestCode, obj, transmitObj);
	}

	@Override
	public void startRequest() {

		// Any non-null httpType, even an empty string, is passed through as the method.
		if (null != httpType) {
			mHttpRequest.setRequestCode(requestCode);
			mHttpRequest.startRequest(httpType, url, mapToRequestParams(map));
		} else {

			mHttpRequest.setRequestCode(requestCode);
			mHttpRequest.startRequest("get", url, mapToRequestParams(map));
		}

	}

	public int getRequestCode() {

		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public Object getTransmitObj() {
		return transmitObj;
	}

	public void setTransmitObj(Object transmitObj) {
		this.transmitObj = transmitObj;
	}

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	// 默认get
	public String getHttpType() {
		return httpType;
	}

	public void setHttpType(String httpType) {
		this.httpType = httpType;
	}

}
