/*
 * Groups the CourseBean entries that share one section start string. The no-argument constructor
 * leaves both fields null until the setters run.
 */
package com.drasato.ucan.bean;

import java.util.List;

public class SyllabusBean {
	private String sectBegin;
	private List<CourseBean> data;

	public String getSectBegin() {
		return sectBegin;
	}

	public void setSectBegin(String sectBegin) {
		this.sectBegin = sectBegin;
	}

	public List<CourseBean> getData() {
		return data;
	}

	public void setData(List<CourseBean> data) {
		this.data = data;
	}

	public SyllabusBean(String sectBegin, List<CourseBean> data) {
		super();
		this.sectBegin = sectBegin;
		this.data = data;
	}

	public SyllabusBean() {
	}

}
