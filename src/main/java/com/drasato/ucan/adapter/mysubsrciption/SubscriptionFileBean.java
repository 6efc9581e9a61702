/*
 * Holds the data of one subscription file as plain String fields, each with a getter and a setter.
 * Nothing is parsed or checked, so dates, flags, colour keys and ids stay in whatever text form
 * they were given, and any of them can be null. toString prints every field for logging or
 * debugging.
 */
package com.drasato.ucan.adapter.mysubsrciption;

/**
 * Field names start with a capital letter, and the setters assign each argument directly, so a
 * setter called with null leaves that field null.
 */
public class SubscriptionFileBean {
	private String IsView;
	private String FileUrl;
	private String FileName;
	private String KeyWord;
	private String SubScriberFileId;
	private String FileType;
	private String ShareTime;
	private String ExtenName;
	private String Id;
	private String FileId;
	private String KeyColor;
	private String BeginDate;
	private String EndDate;
	
	public String getIsView() {
		return IsView;
	}
	public void setIsView(String isView) {
		IsView = isView;
	}
	public String getFileUrl() {
		return FileUrl;
	}
	public void setFileUrl(String fileUrl) {
		FileUrl = fileUrl;
	}
	public String getFileName() {
		return FileName;
	}
	public void setFileName(String fileName) {
		FileName = fileName;
	}
	public String getKeyWord() {
		return KeyWord;
	}
	public void setKeyWord(String keyWord) {
		KeyWord = keyWord;
	}
	public String getSubScriberFileId() {
		return SubScriberFileId;
	}
	public void setSubScriberFileId(String subScriberFileId) {
		SubScriberFileId = subScriberFileId;
	}
	public String getFileType() {
		return FileType;
	}
	public void setFileType(String fileType) {
		FileType = fileType;
	}
	public String getShareTime() {
		return ShareTime;
	}
	public void setShareTime(String shareTime) {
		ShareTime = shareTime;
	}
	public String getExtenName() {
		return ExtenName;
	}
	public void setExtenName(String extenName) {
		ExtenName = extenName;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getFileId() {
		return FileId;
	}
	public void setFileId(String fileId) {
		FileId = fileId;
	}
	public String getKeyColor() {
		return KeyColor;
	}
	public void setKeyColor(String keyColor) {
		KeyColor = keyColor;
	}
	public String getBeginDate() {
		return BeginDate;
	}
	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	/**
	 * Concatenates all thirteen fields in declaration order, printing unset ones as "null".
	 */
	@Override
	public String toString() {
		return "SubscriptionFileBean [IsView=" + IsView + ", FileUrl="
				+ FileUrl + ", FileName=" + FileName + ", KeyWord=" + KeyWord
				+ ", SubScriberFileId=" + SubScriberFileId + ", FileType="
				+ FileType + ", ShareTime=" + ShareTime + ", ExtenName="
				+ ExtenName + ", Id=" + Id + ", FileId=" + FileId
				+ ", KeyColor=" + KeyColor + ", BeginDate=" + BeginDate
				+ ", EndDate=" + EndDate + "]";
	}
}
