/*
 * Response wrapper like MyClassListResult, but data holds a single MyClass instead of a list;
 * status defaults to 0 and data to null.
 */
package com.drasato.ucan.bean;

/**
 * imserver class/getclassinfo.do 的返回: status(1 成功), message, data(一个班级).
 */
public class MyClassResult {
	private int status;
	private String message;
	private MyClass data;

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

	public MyClass getData() {
		return data;
	}

	public void setData(MyClass data) {
		this.data = data;
	}
}
