/*
 * Response wrapper with an int status, a message and a list of MyClass entries; status is 0 and
 * data is null until set.
 */
package com.drasato.ucan.bean;

import java.util.List;

/**
 * imserver class/getmyclass.do 的返回: status(1 成功), message, data[].
 */
public class MyClassListResult {
	private int status;
	private String message;
	private List<MyClass> data;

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

	public List<MyClass> getData() {
		return data;
	}

	public void setData(List<MyClass> data) {
		this.data = data;
	}
}
