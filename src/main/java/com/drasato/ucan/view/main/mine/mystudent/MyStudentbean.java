/*
 * Data holder for one classmate, built either from a JSON object or as a header row that carries
 * only a name. Neither constructor fills pName or mark; they are set afterwards through their
 * setters, and mark keeps its default of 1 until then.
 */
package com.drasato.ucan.view.main.mine.mystudent;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 班里的一位同学(GetStudentsOfClass / GetStudentListOfClassCodes 的 Data[i], 字段名同回复),
 * 或同学列表里的一个字母标题行(只有一个字的 Name). pName 是名字的拼音, 排序用;
 * mark 为 0 表示有对方未读的信件, 1 为已读.
 */
@SuppressWarnings("serial")
public class MyStudentbean implements Serializable {
	private String Name;
	private String UserId;
	private String AvatarUrlSmall;
	private String AvatarUrlMiddle;
	private String AvatarUrlBig;
	private String Address;
	private String Code;
	private String DecodeMobile;
	private String Email;
	private String Gender;
	private String IdCard;
	private String Mobile;
	private String nSeatNo;
	private String Postcode;
	private String sCardcode;
	private String SchoolId;
	/**
	 * Stays null until setpName is called.
	 */
	private String pName;
	/**
	 * Defaults to 1, so a bean that never gets setMark shows no unread mark in MyStudentAdapter,
	 * which shows it only for 0.
	 */
	private int mark = 1;

	public MyStudentbean() {
	}

	/** 字母标题行 */
	public MyStudentbean(String name) {
		// Every other field stays null; MyStudentAdapter draws this as a header only because the
		// name is one character long, so a longer name here would be drawn as a classmate row.
		Name = name;
	}

	/**
	 * Copies the sixteen reply fields by exact, case-sensitive key; fastjson's getString gives
	 * null for a missing key and the text form of non-string values such as numbers.
	 */
	public MyStudentbean(JSONObject json) {
		Name = json.getString("Name");
		UserId = json.getString("UserId");
		AvatarUrlSmall = json.getString("AvatarUrlSmall");
		AvatarUrlMiddle = json.getString("AvatarUrlMiddle");
		AvatarUrlBig = json.getString("AvatarUrlBig");
		Address = json.getString("Address");
		Code = json.getString("Code");
		DecodeMobile = json.getString("DecodeMobile");
		Email = json.getString("Email");
		Gender = json.getString("Gender");
		IdCard = json.getString("IdCard");
		Mobile = json.getString("Mobile");
		nSeatNo = json.getString("nSeatNo");
		Postcode = json.getString("Postcode");
		sCardcode = json.getString("sCardcode");
		SchoolId = json.getString("SchoolId");
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		this.UserId = userId;
	}

	public String getAvatarUrlSmall() {
		return AvatarUrlSmall;
	}

	public void setAvatarUrlSmall(String avatarUrlSmall) {
		this.AvatarUrlSmall = avatarUrlSmall;
	}

	public String getAvatarUrlMiddle() {
		return AvatarUrlMiddle;
	}

	public void setAvatarUrlMiddle(String avatarUrlMiddle) {
		this.AvatarUrlMiddle = avatarUrlMiddle;
	}

	public String getAvatarUrlBig() {
		return AvatarUrlBig;
	}

	public void setAvatarUrlBig(String avatarUrlBig) {
		this.AvatarUrlBig = avatarUrlBig;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		this.Code = code;
	}

	public String getDecodeMobile() {
		return DecodeMobile;
	}

	public void setDecodeMobile(String decodeMobile) {
		this.DecodeMobile = decodeMobile;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		this.Email = email;
	}

	public String getGender() {
		return Gender;
	}

	public void setGender(String gender) {
		this.Gender = gender;
	}

	public String getIdCard() {
		return IdCard;
	}

	public void setIdCard(String idCard) {
		this.IdCard = idCard;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		this.Mobile = mobile;
	}

	public String getnSeatNo() {
		return nSeatNo;
	}

	public void setnSeatNo(String nSeatNo) {
		this.nSeatNo = nSeatNo;
	}

	public String getPostcode() {
		return Postcode;
	}

	public void setPostcode(String postcode) {
		this.Postcode = postcode;
	}

	public String getsCardcode() {
		return sCardcode;
	}

	public void setsCardcode(String sCardcode) {
		this.sCardcode = sCardcode;
	}

	public String getSchoolId() {
		return SchoolId;
	}

	public void setSchoolId(String schoolId) {
		this.SchoolId = schoolId;
	}

	public String getpName() {
		return pName;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	/**
	 * 0 means the other side has an unread letter; the adapter treats any other value as read.
	 */
	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}
}
