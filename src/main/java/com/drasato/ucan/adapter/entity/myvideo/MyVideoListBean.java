/*
 * Serializable row for one class video in a list: class, course, school and video identifiers and
 * names, a ranking value and a viewed flag, all as strings. Every private field starts null, while
 * the public from field starts as "1", marking the row as a video entry; the twelve-argument
 * constructor sets all private fields but leaves from untouched.
 */
package com.drasato.ucan.adapter.entity.myvideo;

import java.io.Serializable;

public class MyVideoListBean implements Serializable {
	
	/**
	 * Explicit null matches the default for reference fields, so the no-argument constructor
	 * yields a bean with every private field null.
	 */
	private String classCode	=null;	//班级码
	private String classKeyword	=null;	//班级关键字
	private String className	=null;	//班级名
	private String courseCode	=null;	//课程码
	private String courseName	=null;	//课程名
	/**
	 * Ranking is held as text; numeric comparison needs parsing by the caller.
	 */
	private String outOfCount	=null;	//排名
	/**
	 * The viewed state is a string, not a boolean, so callers compare its text value.
	 */
	private String isview	=null;	//是否观看
	private String schoolId	=null;	//学校id
	private String videoUrl	=null;	//视频URL
	private String videoName	=null;	//视频名
	private String videoId	=null;	//视频id
	private String classVideoId	=null;	//班级视频id
	/**
	 * Public and initialized at declaration, so every constructor path leaves it at "1"; only
	 * setFrom or a direct write changes it.
	 */
	public String from		="1";	//来源区分  1.视频
	public MyVideoListBean() {
		super();
	}
	/**
	 * Takes no from argument, so rows built here still carry the default "1".
	 */
	public MyVideoListBean(String classCode, String classKeyword, String className, String courseCode,
			String courseName, String outOfCount, String isview, String schoolId, String videoUrl, String videoName,
			String videoId, String classVideoId) {
		super();
		this.classCode = classCode;
		this.classKeyword = classKeyword;
		this.className = className;
		this.courseCode = courseCode;
		this.courseName = courseName;
		this.outOfCount = outOfCount;
		this.isview = isview;
		this.schoolId = schoolId;
		this.videoUrl = videoUrl;
		this.videoName = videoName;
		this.videoId = videoId;
		this.classVideoId = classVideoId;
	
	}
	public String getClassCode() {
		return classCode;
	}
	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}
	public String getClassKeyword() {
		return classKeyword;
	}
	public void setClassKeyword(String classKeyword) {
		this.classKeyword = classKeyword;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getCourseCode() {
		return courseCode;
	}
	public void setCourseCode(String courseCode) {
		this.courseCode = courseCode;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public String getOutOfCount() {
		return outOfCount;
	}
	public void setOutOfCount(String outOfCount) {
		this.outOfCount = outOfCount;
	}
	public String getIsview() {
		return isview;
	}
	public void setIsview(String isview) {
		this.isview = isview;
	}
	public String getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public String getVideoName() {
		return videoName;
	}
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
	public String getVideoId() {
		return videoId;
	}
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	public String getClassVideoId() {
		return classVideoId;
	}
	public void setClassVideoId(String classVideoId) {
		this.classVideoId = classVideoId;
	}
	public String getFrom() {
		return from;
	}
	/**
	 * Accepts any string, including null; no check against the known source value is made.
	 */
	public void setFrom(String from) {
		this.from = from;
	}
	

}
