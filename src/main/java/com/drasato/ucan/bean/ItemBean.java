/*
 * Flat holder in which every field is a String with a plain getter and setter, so numbers, flags
 * and times stay text until a caller parses them. The setters do no checking or conversion. The
 * field set matches, one for one, the ucan_layerdata columns that UcanSQLiteOpenHelper creates, so
 * a field added here also needs a column there.
 */
package com.drasato.ucan.bean;

import java.io.Serializable;

/**
 * 首页"中间层"的一项(课件 resource, 测试 test, 视频 video 共用), 由 fastjson 按字段名解析,
 * 也是 HomeDao 表 ucan_layerdata 的一行.
 */
@SuppressWarnings("serial")
public class ItemBean implements Serializable {
	/**
	 * No equals or hashCode is defined, so two beans with the same id are still separate entries
	 * in sets and maps.
	 */
	private String id;
	private String answer_state;
	private String class_id;
	/**
	 * class_name and className, like class_id and classCode, are separate fields with their own
	 * accessors; nothing here copies one into the other, so a reader must use whichever one was
	 * filled.
	 */
	private String class_name;
	private String class_no;
	private String classCode;
	private String className;
	private String classVideoId;
	private String courseCode;
	private String courseName;
	private String createTime;
	/**
	 * The fixed-width, zero-padded format means string order equals time order, so two such values
	 * can be compared as text.
	 */
	private String end_time; // yyyy-MM-dd HH:mm:ss
	private String exam_id;
	private String exam_type;
	/**
	 * Read and viewed marks are text, not booleans, and have no default, so they are null until
	 * assigned.
	 */
	private String isRead;
	private String isView;
	private String keyword;
	private String mid;
	private String muser_id;
	/**
	 * A count held as text; parse it before comparing, because as strings "10" sorts before "9".
	 */
	private String outOfCount;
	private String paper_id;
	private String r_flag;
	private String resourceExtension;
	private String resourceId;
	private String resourceName;
	private String resourceType;
	private String resourceTypeName;
	private String resourceUrl;
	private String s_flag;
	private String schoolId;
	private String score;
	private String start_time;
	private String status;
	private String subject_name;
	/**
	 * Compare with "0".equals(getSubmit_state()), which also gives false for a null state instead
	 * of throwing.
	 */
	private String submit_state; // 考试:测试提交状态标记(0:未提交,2:提交未批阅)
	private String test_name;
	private String type; // resource / test / video
	private String user_id;
	private String user_name;
	private String videoId;
	private String videoName;
	private String videoUrl;
	/**
	 * Stored in the ucan_layerdata column type_from, the only field whose column name differs; a
	 * column named from would clash with the SQL keyword.
	 */
	private String from; // 来源(class / subscription)

	/**
	 * The public no-argument constructor lets reflection-based parsers create the bean and then
	 * fill it through the setters.
	 */
	public ItemBean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAnswer_state() {
		return answer_state;
	}

	public void setAnswer_state(String answer_state) {
		this.answer_state = answer_state;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getClass_no() {
		return class_no;
	}

	public void setClass_no(String class_no) {
		this.class_no = class_no;
	}

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassVideoId() {
		return classVideoId;
	}

	public void setClassVideoId(String classVideoId) {
		this.classVideoId = classVideoId;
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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getExam_id() {
		return exam_id;
	}

	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}

	public String getExam_type() {
		return exam_type;
	}

	public void setExam_type(String exam_type) {
		this.exam_type = exam_type;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getIsView() {
		return isView;
	}

	public void setIsView(String isView) {
		this.isView = isView;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMuser_id() {
		return muser_id;
	}

	public void setMuser_id(String muser_id) {
		this.muser_id = muser_id;
	}

	public String getOutOfCount() {
		return outOfCount;
	}

	public void setOutOfCount(String outOfCount) {
		this.outOfCount = outOfCount;
	}

	public String getPaper_id() {
		return paper_id;
	}

	public void setPaper_id(String paper_id) {
		this.paper_id = paper_id;
	}

	public String getR_flag() {
		return r_flag;
	}

	public void setR_flag(String r_flag) {
		this.r_flag = r_flag;
	}

	public String getResourceExtension() {
		return resourceExtension;
	}

	public void setResourceExtension(String resourceExtension) {
		this.resourceExtension = resourceExtension;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getResourceTypeName() {
		return resourceTypeName;
	}

	public void setResourceTypeName(String resourceTypeName) {
		this.resourceTypeName = resourceTypeName;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public String getS_flag() {
		return s_flag;
	}

	public void setS_flag(String s_flag) {
		this.s_flag = s_flag;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSubject_name() {
		return subject_name;
	}

	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}

	public String getSubmit_state() {
		return submit_state;
	}

	public void setSubmit_state(String submit_state) {
		this.submit_state = submit_state;
	}

	public String getTest_name() {
		return test_name;
	}

	public void setTest_name(String test_name) {
		this.test_name = test_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}
}
