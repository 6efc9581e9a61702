/*
 * Friend subclass that adds code, school id and portrait; it does not override setName, so setting
 * the name also computes the pinyin used to sort teachers.
 */
package com.drasato.ucan.bean;

/**
 * 我的老师 (imserver teacher/getmyteacher.do 的 data[]: code, name, schoolId, portrait).
 */
@SuppressWarnings("serial")
public class MyTeacher extends Friend {
	private String code;
	private String schoolId;
	private String portrait;

	public MyTeacher() {
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
}
