/*
 * Friend subclass that adds a user id and a portrait string; the name and pinyin sorting come from
 * Friend, which fills the pinyin when setName runs.
 */
package com.drasato.ucan.bean;

/**
 * 我的同学 (imserver student/getmyclassmate.do 的 data[]: userId, name, portrait).
 */
@SuppressWarnings("serial")
public class MyClassMate extends Friend {
	private String userId;
	private String portrait;

	public MyClassMate() {
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
}
