/*
 * Describes one recommended subscription on top of Friend, adding ids, a code, a subject, keyword
 * and colour, a description, dates, fan and attention counts, and subscription flags. Every
 * accessor only reads or writes its own field. Serializable is declared with the serial warning
 * suppressed, so no serialVersionUID is defined and the default computed one applies.
 */
package com.drasato.ucan.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class RecommendSubscription extends Friend implements Serializable {

	private long Id;
	private long SchoolId;
	private String Code;
	private String Name;
	private String Subject;
	private String UserId;
	private String UserType;
	private String KeyWord;
	private String KeyColor;
	private String Description;
	private String Created;
	private String Published;

	private int FansNum;
	private int AttentionNum;

	/**
	 * Held as a String, while IsRecommended below is a boolean, so callers compare HasSubscribed
	 * by its text.
	 */
	private String HasSubscribed;

	private boolean IsRecommended;

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}

	/**
	 * Uses this class's own Name field and never calls the Friend versions, so getName and setName
	 * act only on that field.
	 */
	@Override
	public String getName() {
		return Name;
	}

	@Override
	public void setName(String name) {
		Name = name;
	}

	public int getAttentionNum() {
		return AttentionNum;
	}

	public void setAttentionNum(int attentionNum) {
		AttentionNum = attentionNum;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getPublished() {
		return Published;
	}

	public void setPublished(String published) {
		Published = published;
	}

	public String getCreated() {
		return Created;
	}

	public void setCreated(String created) {
		Created = created;
	}

	public int getFansNum() {
		return FansNum;
	}

	public void setFansNum(int fansNum) {
		FansNum = fansNum;
	}

	/**
	 * Returns false when setIsRecommended has never been called.
	 */
	public boolean isIsRecommended() {
		return IsRecommended;
	}

	public void setIsRecommended(boolean isRecommended) {
		IsRecommended = isRecommended;
	}

	public String getKeyWord() {
		return KeyWord;
	}

	public void setKeyWord(String keyWord) {
		KeyWord = keyWord;
	}

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public long getSchoolId() {
		return SchoolId;
	}

	public void setSchoolId(long schoolId) {
		SchoolId = schoolId;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getKeyColor() {
		return KeyColor;
	}

	public void setKeyColor(String keyColor) {
		KeyColor = keyColor;
	}

	public String getHasSubscribed() {
		return HasSubscribed;
	}

	public void setHasSubscribed(String hasSubscribed) {
		HasSubscribed = hasSubscribed;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

}
