package com.drasato.ucan.business.webvideo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.api.business.BaseBusiness;
import com.drasato.ucan.api.business.IBaseBusiness;
import com.drasato.ucan.util.RequestDataUtil;

import java.util.Map;

/**
 * 视频播放页：记录观看（AddViewHistory）
 */
public class WebVideoBusiness extends BaseBusiness {

	private int requestCode = -1;
	// 请求key
	private String requestKey = null;
	// 请求文本参数
	private Map<String, String> map = null;

	public WebVideoBusiness(IBaseBusiness callBack) {
		super(callBack);
	}

	@Override
	public void accessSucc(int requestCode, Object obj) {
		JSONObject jsonObject = JSON.parseObject(String.valueOf(obj));
		if (!TextUtils.isEmpty(jsonObject.getString("State")) && jsonObject.getString("State").equals("1")) {
			iBaseBusiness.onBusinessSucc(requestCode, obj);
		} else {
			iBaseBusiness.onBusinessFail(requestCode, jsonObject.getString("Error"));
		}
	}

	@Override
	public void accessFail(int requestCode, Object obj) {
		iBaseBusiness.onBusinessFail(requestCode, obj);
	}

	@Override
	public void startRequest() {
		Map<String, String> map = RequestDataUtil.buildRequestPara(getMap(), getRequestKey());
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
