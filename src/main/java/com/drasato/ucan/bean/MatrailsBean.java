/*
 * Holds one record as thirteen String fields with plain accessors. The fields match, name for name
 * and in the same order, the ucan_mine_material columns that UcanSQLiteOpenHelper creates, so a
 * field added here needs a column there. No constructor is declared, so Java supplies the public
 * no-argument one that reflection-based parsers use.
 */
package com.drasato.ucan.bean;

import java.io.Serializable;

/**
 * 我的课件的一项(旧版), 也是 HomeDao 表 ucan_mine_material 的一行.
 */
@SuppressWarnings("serial")
public class MatrailsBean implements Serializable {
	/**
	 * No equals or hashCode is defined, so object identity, not id, decides equality in
	 * collections.
	 */
	private String id;
	private String classCode;
	private String classKeyword;
	private String className;
	private String createTime;
	/**
	 * Test with "1".equals(isRead) rather than parsing it; that check is false for null or any
	 * unexpected text.
	 */
	private String isRead; // "0" 未读, "1" 已读
	private String resourceExtension;
	private String resourceId;
	private String resourceName;
	/**
	 * The type code and its display name are stored separately, and setting one does not update
	 * the other.
	 */
	private String resourceType;
	private String resourceTypeName;
	private String resourceUrl;
	private String schoolId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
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

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
}
