/*
 * Pairs a class-day string with the MyClassDetailBean resources for that day. Both fields start
 * null and stay null under the no-argument constructor until the setters or the two-argument
 * constructor fill them.
 */
package com.drasato.ucan.bean;

import com.drasato.ucan.view.main.mine.myclass.MyClassDetailBean;

import java.util.List;

public class XClassDetailBean {
	/**
	 * 上课日
	 */
	private String timeSlot=null;
	private List<MyClassDetailBean> resources=null;
	
	public XClassDetailBean(){
		super();
	}

	public XClassDetailBean(String timeSlot, List<MyClassDetailBean> resources) {
		super();
		this.timeSlot = timeSlot;
		this.resources = resources;
	}

	public String getTimeSlot() {
		return timeSlot;
	}

	public void setTimeSlot(String timeSlot) {
		this.timeSlot = timeSlot;
	}

	public List<MyClassDetailBean> getResources() {
		return resources;
	}

	public void setResources(List<MyClassDetailBean> resources) {
		this.resources = resources;
	}

}
