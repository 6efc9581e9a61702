/*
 * Handles the login and startup request chain, keeping one request code, map and key per instance
 * and dispatching each JSON reply by request code. Codes 66 and 99 store the user profile through
 * SaveUserInfos, and 97 stores the class list. Code 9 stores calendar data, then reuses this same
 * instance to request home data under code 10, whose reply replaces the stored home data. Every
 * outgoing call is a POST through startRequest.
 */
package com.drasato.ucan.business.user;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.adapter.entity.UserInfo;
import com.drasato.ucan.api.business.BaseBusiness;
import com.drasato.ucan.api.business.IBaseBusiness;
import com.drasato.ucan.api.db.HomeCartTable;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.util.RequestDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 登录业务类************** 
 */
public class LoginBusiness extends BaseBusiness {

	private int requestCode = -1;
	//请求文本参数
	private Map<String, String> map = null;
	//请求key
	private String requestKey = null;
	public LoginBusiness(IBaseBusiness callBack) {
		super(callBack);
	}

	@Override
	public void accessSucc(int requestCode, Object obj) {
		HomeCartTable homeCartTable=new HomeCartTable();
		final JSONObject jsonObject = JSON.parseObject(String.valueOf(obj));
		
				
		SaveUserInfos saveLoginUser = new SaveUserInfos();
		// Codes not listed in the switch produce no callback at all.
		switch (requestCode) {
		case 97:
			if(!TextUtils.isEmpty(jsonObject.getString("State")) && 
					jsonObject.getString("State").equals("1"))
			{				
				// Stored before the callback, so listeners already see the new class list.
				SharedPreferencesUtil.getInstance().writeUserClassInfo(JSON.parseArray(jsonObject.getString("Data")));
				
				iBaseBusiness.onBusinessSucc(requestCode, jsonObject.getString("Data"));
			}else {
				iBaseBusiness.onBusinessFail(requestCode, jsonObject.getString("Error"));
			}
			break;
		case 9:
			if(!TextUtils.isEmpty(jsonObject.getString("State")) && 
					jsonObject.getString("State").equals("1"))
			{
				//更新日历数据
				homeCartTable.clearCalendar();
				// Old calendar rows go first so Data replaces them. Code 9 fires no success
				// callback, since completion is reported under code 10.
				homeCartTable.addCalendar(jsonObject.getString("Data"));
				//加载日历完成后，请求首页数据
				requestHomeData();
				
			}else {
				iBaseBusiness.onBusinessFail(requestCode, jsonObject.getString("Error"));
				// A failed calendar or home reply clears every HomeCartTable store, not only the
				// part being refreshed.
				homeCartTable.clearAll();
			}
			break;
		case 10:
			if(!TextUtils.isEmpty(jsonObject.getString("State")) && 
					jsonObject.getString("State").equals("1"))
			{
				//更新首页数据
				homeCartTable.clearHomeData();
				// Home success passes null, so listeners must read the data from HomeCartTable
				// rather than from the callback.
				homeCartTable.addHomeData(jsonObject.getString("Data"));
		
				//通知加载首页
				iBaseBusiness.onBusinessSucc(requestCode, null);
			}else {
				iBaseBusiness.onBusinessFail(requestCode, jsonObject.getString("Error"));
				homeCartTable.clearAll();
			}
			break;
		case 66:
			if(!TextUtils.isEmpty(jsonObject.getString("State")) && 
					jsonObject.getString("State").equals("1"))
			{				
	
				// getMap() here is the login request map, whose user and pwd entries SaveUserInfos
				// reads. That holds only while requestHomeData has not replaced it on this
				// instance.
				saveLoginUser.setData(getMap());
				Map<String, Object> jsonmap= JSON.parseObject(jsonObject.getString("Data"));
				saveLoginUser.writeUserInfo(jsonmap);
				iBaseBusiness.onBusinessSucc(requestCode, obj);
			}else if(!TextUtils.isEmpty(jsonObject.getString("State")) && 
					jsonObject.getString("State").equals("-2")){
				// State -2 is reported as success with the raw reply, and the stored preferences
				// are wiped after the callback returns.
				iBaseBusiness.onBusinessSucc(requestCode, obj);
				SharedPreferencesUtil.getInstance().clearAll();
			}
			else {
				iBaseBusiness.onBusinessFail(requestCode, jsonObject.getString("Error"));
			}
			break;
			
		case 99:
			if(!TextUtils.isEmpty(jsonObject.getString("State")) && 
					jsonObject.getString("State").equals("1"))
			{				
				saveLoginUser.setData(getMap());
				Map<String, Object> jsonmap= JSON.parseObject(jsonObject.getString("Data"));
				saveLoginUser.writeUserInfo(jsonmap);
				iBaseBusiness.onBusinessSucc(requestCode, obj);
			}else {
				iBaseBusiness.onBusinessFail(requestCode, jsonObject.getString("Error"));
			}
			break;
		case 55:
			if(!TextUtils.isEmpty(jsonObject.getString("State")) && 
					jsonObject.getString("State").equals("1"))
			{
				// The value passed on is the State string, which is always "1" on this branch.
				iBaseBusiness.onBusinessSucc(requestCode, jsonObject.getString("State"));
			}else {
				iBaseBusiness.onBusinessFail(requestCode, jsonObject.getString("Error"));
			}
			break;
		default:
			break;
		}


	}
	/**
	 * Builds the home-data request from stored user fields. studentCode goes into UserInfo's user
	 * id and the stored user id into its user code, and each stored class entry is copied as a
	 * string. Setting code 10 and a new map overwrites this instance's earlier request state; the
	 * request key is kept.
	 */
	private void requestHomeData() {
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "GetMyFullData");
		map.put("ucanAppId", "YOUR_UCAN_APP_ID");
		String schoolId = SharedPreferencesUtil.getInstance().getUserSchoolId();
		String studentCode = SharedPreferencesUtil.getInstance().getUserStudentCode();
		String userId = SharedPreferencesUtil.getInstance().getUserId();
		String userName = SharedPreferencesUtil.getInstance().getUserNickName();
		map.put("schoolId", schoolId);
		map.put("studentCode", studentCode);
		map.put("pageindex", "1");
		map.put("pagesize", "1000");
		map.put("resourceType", "0");
		map.put("readStatus", "0");
		
		final UserInfo info = new UserInfo();
		info.setUserId(studentCode);
		
		info.setUserName(userName);
		info.setUserCode(userId);
		
		List<String> list = new ArrayList<String>();
		JSONArray classInfos = SharedPreferencesUtil.getInstance().getUserClassInfo();
		if(classInfos != null) {
			
			for(int i=0;i<classInfos.size();i++) {
				
				list.add(classInfos.getString(i));
			}
		}
		info.setClassNo(list);
		map.put("UserInfo", info.toJsonString());
		map.put("isview", "0");
	
		// 首页数据
		setRequestCode(10);
		setMap(map);
		// 开始请求数据
		startRequest();
		
	}
	
	
	@Override
	public void accessFail(int requestCode, Object obj){
		iBaseBusiness.onBusinessFail(requestCode, obj);
		}	
	
	@Override
	public void startRequest() {
		Map map = RequestDataUtil.buildRequestPara(getMap(),getRequestKey());
		mHttpRequest.setRequestCode(getRequestCode());
		// 开始请求数据
		mHttpRequest.startRequest("post","@UCAN_USER_URL@",mapToRequestParams(map));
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
