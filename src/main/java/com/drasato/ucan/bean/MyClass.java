/*
 * Mutable holder for one class record, with text fields for name, code, time, place, start date
 * and coordinates, and int fields for lesson counts and size.
 */
package com.drasato.ucan.bean;

/**
 * 我的班级 (imserver 的 class 数据).
 */
public class MyClass {
	private String name;// 班级名称
	private String code;// 班号
	private String printTime;// 上课时间
	private String printAddress;// 上课地点
	private String classDate;// 开课日期
	/**
	 * Coordinates are kept as strings; Double.parseDouble is needed before any arithmetic, and it
	 * throws on null or non-numeric text.
	 */
	private String longitude;
	private String latitude;
	/**
	 * The counts are primitive ints, so an unset count reads as 0 rather than null, and a caller
	 * cannot tell a missing count from a real zero.
	 */
	private int hasOutLessonCount;// 已上课次
	private int totalLessonCount;// 总课次
	private int capacity;// 班级人数

	/**
	 * No-argument constructor for reflective creation; every field starts unset.
	 */
	public MyClass() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPrintTime() {
		return printTime;
	}

	public void setPrintTime(String printTime) {
		this.printTime = printTime;
	}

	public String getPrintAddress() {
		return printAddress;
	}

	public void setPrintAddress(String printAddress) {
		this.printAddress = printAddress;
	}

	public String getClassDate() {
		return classDate;
	}

	public void setClassDate(String classDate) {
		this.classDate = classDate;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public int getHasOutLessonCount() {
		return hasOutLessonCount;
	}

	public void setHasOutLessonCount(int hasOutLessonCount) {
		this.hasOutLessonCount = hasOutLessonCount;
	}

	public int getTotalLessonCount() {
		return totalLessonCount;
	}

	public void setTotalLessonCount(int totalLessonCount) {
		this.totalLessonCount = totalLessonCount;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}
}
