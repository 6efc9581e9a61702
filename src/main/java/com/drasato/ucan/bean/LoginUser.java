/*
 * ORMLite entity for the signed-in account: an Integer key plus twelve string columns for
 * identity, profile, contact and session values, each marked with @DatabaseField and reached
 * through a getter and a setter.
 */
package com.drasato.ucan.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 当前登录用户. ORMLite 表 loginuser；每个用户有自己的数据库，表里只保存一行（主键固定为 1），
 * 所以 createOrUpdate 总是替换这一行.
 */
@DatabaseTable
public class LoginUser {

	/**
	 * Every new instance starts with id 1, so saves aim at the same row; changing it through setId
	 * would make createOrUpdate write a separate row instead.
	 */
	@DatabaseField(id = true)
	private Integer id = 1;
	/** 用户id */
	@DatabaseField
	private String userId;
	/** 学员编号（未绑定时为空） */
	@DatabaseField
	private String code;
	/** 校区id */
	@DatabaseField
	private String schoolId;
	/** 用户类型 */
	@DatabaseField
	private String type;
	/** 学员姓名 */
	@DatabaseField
	private String studentName;
	/** 昵称 */
	@DatabaseField
	private String nickName;
	/** 手机 */
	@DatabaseField
	private String mobile;
	/** 邮箱 */
	@DatabaseField
	private String email;
	/** 绑定日期 */
	@DatabaseField
	private String bindDate;
	/** 头像地址 */
	@DatabaseField
	private String studentFace;
	/** 登录令牌 */
	@DatabaseField
	private String loginToken;
	/** 登录签名 */
	@DatabaseField
	private String sign;

	/**
	 * ORMLite builds objects through this no-argument constructor, and the id initializer runs
	 * here too, so a loaded object holds 1 until the column value is applied.
	 */
	public LoginUser() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBindDate() {
		return bindDate;
	}

	/**
	 * Bind date is a plain string column, and no format is enforced here.
	 */
	public void setBindDate(String bindDate) {
		this.bindDate = bindDate;
	}

	public String getStudentFace() {
		return studentFace;
	}

	public void setStudentFace(String studentFace) {
		this.studentFace = studentFace;
	}

	public String getLoginToken() {
		return loginToken;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
