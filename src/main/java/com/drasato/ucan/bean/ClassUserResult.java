/*
 * Holds a status code, a message and a list of MyTeacher entries; each entry inherits Friend's
 * pinyin ordering, and the list stays null until set.
 */
package com.drasato.ucan.bean;

import java.util.List;

/**
 * imserver 返回的班级老师/同学列表: status(1 成功), message, data[].
 */
public class ClassUserResult {
	private int status;
	private String message;
	private List<MyTeacher> data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<MyTeacher> getData() {
		return data;
	}

	public void setData(List<MyTeacher> data) {
		this.data = data;
	}
}
