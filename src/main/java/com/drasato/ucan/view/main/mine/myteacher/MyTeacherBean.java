/*
 * Data holder for one teacher, filled from a JSON object by the four keys UserID, Sname,
 * AvatarUrlBig and AvatarUrlSmall, or left empty by the no-arg constructor.
 */
package com.drasato.ucan.view.main.mine.myteacher;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 班级的一位老师(GetTeachersOfClass 的 Data[i]: UserID, Sname, AvatarUrlBig, AvatarUrlSmall)
 */
@SuppressWarnings("serial")
public class MyTeacherBean implements Serializable {

	private String UserID;
	private String Sname;
	private String AvatarUrlBig;
	private String AvatarUrlSmall;

	public MyTeacherBean() {
	}

	public MyTeacherBean(JSONObject json) {
		// Keys are case-sensitive: this reply uses UserID, unlike the UserId read by
		// MyStudentbean, and a missing key leaves its field null.
		UserID = json.getString("UserID");
		Sname = json.getString("Sname");
		AvatarUrlBig = json.getString("AvatarUrlBig");
		AvatarUrlSmall = json.getString("AvatarUrlSmall");
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getSname() {
		return Sname;
	}

	public void setSname(String sname) {
		Sname = sname;
	}

	public String getAvatarUrlBig() {
		return AvatarUrlBig;
	}

	public void setAvatarUrlBig(String avatarUrlBig) {
		AvatarUrlBig = avatarUrlBig;
	}

	public String getAvatarUrlSmall() {
		return AvatarUrlSmall;
	}

	public void setAvatarUrlSmall(String avatarUrlSmall) {
		AvatarUrlSmall = avatarUrlSmall;
	}
}
