/*
 * Request-body builder: the setters fill four fields, and toJsonString writes them under
 * capitalized keys.
 */
package com.drasato.ucan.adapter.entity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 请求参数 UserInfo：{"UserId":学号,"UserName":昵称,"ClassNo":[班级号],"UserCode":用户id}
 */
public class UserInfo {

	private String userId;
	private String userName;
	private List<String> classNo;
	private String userCode;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setClassNo(List<String> classNo) {
		this.classNo = classNo;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String toJsonString() {
		// The true flag makes an ordered JSONObject, so keys come out in insertion order: UserId,
		// UserName, ClassNo, UserCode. Fields that were never set stay null and are left out by
		// fastjson's default output.
		JSONObject json = new JSONObject(true);
		json.put("UserId", userId);
		json.put("UserName", userName);
		json.put("ClassNo", classNo);
		json.put("UserCode", userCode);
		return json.toJSONString();
	}
}
