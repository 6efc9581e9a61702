/*
 * Copies a login reply's user fields into SharedPreferencesUtil, taking the account name and
 * password from a separately set request map. setData must be called before writeUserInfo, which
 * reads data for the user and pwd keys. Each reply field is turned into text, with missing ones
 * becoming empty strings. The individual fields are stored only when non-empty, so earlier saved
 * values survive gaps in a reply. The two other write methods skip null input.
 */
package com.drasato.ucan.business.user;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.api.util.SharedPreferencesUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * @description 登录信息************** 
 */
public class SaveUserInfos implements Serializable {

	private Map<String, String> data;
	public Map<String, String> getData() {
		return data;
	}

	public void setData(Map<String, String> data) {
		this.data = data;
	}

	public void writeUserInfo(Map<String, Object> jsonMap) {
		// 判断返回的数据是否为空
		if (jsonMap != null) {
			String userName = getData().get("user");
			String userPasswd = getData().get("pwd");
			
			// 设置存储本地的信息
			String userId= valueOrEmpty(jsonMap.get("UserId"));
			String nickName= valueOrEmpty(jsonMap.get("NickName"));
			String hideMobile= valueOrEmpty(jsonMap.get("HideMobile"));
			//保存账号（密码不存到本地）
			SharedPreferencesUtil.getInstance().saveLocalChache("log222", userName+":"+nickName+":"+hideMobile);
			SharedPreferencesUtil.getInstance().saveString("lname", userName);
			String hideEmail= valueOrEmpty(jsonMap.get("HideEmail"));
			String schoolId= valueOrEmpty(jsonMap.get("SchoolId"));
			String studentCode= valueOrEmpty(jsonMap.get("StudentCode"));
			// 首次绑定时间
			String bindDate= valueOrEmpty(jsonMap.get("BindDate"));
			// role
			String type = valueOrEmpty(jsonMap.get("Role"));
			String iconUrl = valueOrEmpty(jsonMap.get("AvatarUrlMiddle"));
			
			if(!TextUtils.isEmpty(userId)){
				SharedPreferencesUtil.getInstance().saveUserId(userId);
			}
			if(!TextUtils.isEmpty(iconUrl)){
				SharedPreferencesUtil.getInstance().saveUserIconUrl(iconUrl);
			}
			if(!TextUtils.isEmpty(type)){
				SharedPreferencesUtil.getInstance().saveStudentType(type);
			}
			if(!TextUtils.isEmpty(bindDate)){
				SharedPreferencesUtil.getInstance().saveUserBindDate(bindDate);
			}
			// Name and password are saved together only if both are non-empty; otherwise neither
			// is written.
			if(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPasswd)){
				SharedPreferencesUtil.getInstance().saveNameAndPWD(userName, userPasswd);
				
			}		

			if(!TextUtils.isEmpty(nickName)){
				SharedPreferencesUtil.getInstance().saveUserNickName(nickName);
			}
			if(!TextUtils.isEmpty(hideMobile)){
				SharedPreferencesUtil.getInstance().saveUserHideMobile(hideMobile);
			}
			if(!TextUtils.isEmpty(hideEmail)){
				SharedPreferencesUtil.getInstance().saveUserHideEmail(hideEmail);
			}
			if(!TextUtils.isEmpty(schoolId)){
				SharedPreferencesUtil.getInstance().saveUserSchoolId(schoolId);
			}
			if(!TextUtils.isEmpty(studentCode)){
				SharedPreferencesUtil.getInstance().saveUserStudentCode(studentCode);
			}
		}
	}
	
	public void writeUserRoleInfo(JSONObject jsonObject) {
		if(jsonObject != null) {
			SharedPreferencesUtil.getInstance().saveUsersRole(jsonObject);
		}
	}
	
	public void writeUserClassInfo(JSONArray jsonObject) {
		
		if(jsonObject != null) {
			SharedPreferencesUtil.getInstance().writeUserClassInfo(jsonObject);
		}
		
	}

	/**
	 * Null becomes an empty string; anything else uses its String.valueOf form, so a numeric
	 * SchoolId of 12 is stored as "12".
	 */
	private static String valueOrEmpty(Object value) {
		return value == null ? "" : String.valueOf(value);
	}
}
