/*
 * A mutable holder that pairs a month string with a list of integer days; the setter stores the
 * list reference it is given.
 */
package com.drasato.ucan.bean;

import java.util.List;

/**
 * 一个月(yyyyMM)里有课的日子, 以 JSON 数组交给课表页面.
 */
public class CalendarDate {
	private String month;
	private List<Integer> date;

	public CalendarDate() {
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public List<Integer> getDate() {
		return date;
	}

	public void setDate(List<Integer> date) {
		this.date = date;
	}
}
