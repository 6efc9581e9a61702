/*
 * Carries a list of test-paper entries on top of what BaseResult provides, and defines MyTest,
 * which ORMLite maps to a table keyed by ExamId. Several MyTest setters also write a second field,
 * so a value arriving under one name fills the column read under another: FileId fills ExamId,
 * FileName fills ExamName, Name fills ClassName, ShareTime fills CreateTime, IsView fills IsRead
 * and SubScriberFileId fills SourceId. When a mirroring setter and the direct setter of the same
 * target both run, the later call decides the stored value.
 */
package com.drasato.ucan.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

public class MyTestListResult extends BaseResult{
	/**
	 * Returned as the same reference that was set, with no copy, and null until setData runs.
	 */
	private List<MyTest> Data;

	public void setData(List<MyTest> Data) {
		this.Data = Data;
	}

	public List<MyTest> getData() {
		return Data;
	}

	@DatabaseTable
	public static class MyTest {
		@DatabaseField
		private String Id;
		@DatabaseField
		private String SchoolId;
		@DatabaseField
		private String SourceId;
		@DatabaseField
		private String SubScriberFileId;
		@DatabaseField
		private String SubscribCode;
		@DatabaseField
		private String Name;// 班级名称
		@DatabaseField
		private String FileType;
		@DatabaseField
		private String ExtenName;
		@DatabaseField
		private String ClassCode;
		@DatabaseField
		private String ClassName;// 班级名称
		/**
		 * Primary key column: two entries with the same ExamId address the same row. ExamId stays
		 * null unless setExamId or setFileId has run.
		 */
		@DatabaseField(id = true)
		private String ExamId;// 试卷Id
		@DatabaseField
		private String ExamName;// 试卷名称
		@DatabaseField
		private String Subject;
		@DatabaseField
		private String Attribute;
		@DatabaseField
		private String BeginDate;
		@DatabaseField
		private String EndDate;
		@DatabaseField
		private int IsRead;
		/**
		 * A long, unlike the String time fields beside it, and nothing in this class fills it from
		 * them.
		 */
		@DatabaseField
		private long TimeStamp;
		@DatabaseField
		private int StoredCount;
		@DatabaseField
		private int CommentedCount;
		@DatabaseField
		private int PraisedCount;
		@DatabaseField
		private int HasStored;
		@DatabaseField
		private int HasPraised;
		@DatabaseField
		private String CreateTime;
		@DatabaseField
		private String ShareTime;
		@DatabaseField
		private String KeyWord;
		@DatabaseField
		private String KeyColor;
		@DatabaseField
		private int IsView;
		@DatabaseField
		private String FileId;
		@DatabaseField
		private String SystemName;
		@DatabaseField
		private String FileName;// 试卷名称

		public long getTimeStamp() {
			return TimeStamp;
		}

		public void setTimeStamp(long timeStamp) {
			TimeStamp = timeStamp;
		}

		public String getShareTime() {
			return ShareTime;
		}

		public void setShareTime(String shareTime) {
			ShareTime = shareTime;
			// Copies the share time into CreateTime, so rows filled only through ShareTime still
			// have a creation time. A later setCreateTime overrides it.
			CreateTime = shareTime;
		}

		public String getKeyWord() {
			return KeyWord;
		}

		public void setKeyWord(String keyWord) {
			KeyWord = keyWord;
		}

		public String getKeyColor() {
			return KeyColor;
		}

		public void setKeyColor(String keyColor) {
			KeyColor = keyColor;
		}

		public int getIsView() {
			return IsView;
		}

		public void setIsView(int isView) {
			IsView = isView;
			// Keeps IsRead equal to IsView: setIsView(1) makes getIsRead() return 1 until
			// setIsRead is called.
			IsRead = isView;
		}

		public String getFileName() {
			return FileName;
		}

		public void setFileName(String fileName) {
			FileName = fileName;
			ExamName = fileName;
		}

		public String getSystemName() {
			return SystemName;
		}

		public void setSystemName(String systemName) {
			SystemName = systemName;
		}

		public String getFileType() {
			return FileType;
		}

		public void setFileType(String fileType) {
			FileType = fileType;
		}

		public String getExtenName() {
			return ExtenName;
		}

		public void setExtenName(String extenName) {
			ExtenName = extenName;
		}

		public String getSubscribCode() {
			return SubscribCode;
		}

		public void setSubscribCode(String subscribCode) {
			SubscribCode = subscribCode;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
			ClassName = name;
		}

		public String getId() {
			return Id;
		}

		public void setId(String id) {
			Id = id;
		}

		public String getSchoolId() {
			return SchoolId;
		}

		public void setSchoolId(String schoolId) {
			SchoolId = schoolId;
		}

		public String getSourceId() {
			return SourceId;
		}

		public void setSourceId(String sourceId) {
			SourceId = sourceId;
		}

		public String getSubScriberFileId() {
			return SubScriberFileId;
		}

		public void setSubScriberFileId(String subScriberFileId) {
			SubScriberFileId = subScriberFileId;
			SourceId = subScriberFileId;
		}

		public String getClassCode() {
			// Falls back to SubscribCode only when ClassCode is null. With ClassCode null and
			// SubscribCode "A1" it returns "A1", while an empty ClassCode is returned as is. Only
			// the getter falls back, so the persisted ClassCode field itself stays null.
			return ClassCode == null ? SubscribCode : ClassCode;
		}

		public void setClassCode(String classCode) {
			ClassCode = classCode;
		}

		public String getClassName() {
			return ClassName;
		}

		public void setClassName(String className) {
			ClassName = className;
		}

		public String getExamId() {
			return ExamId;
		}

		public void setExamId(String examId) {
			ExamId = examId;
		}

		public String getExamName() {
			return ExamName;
		}

		public void setExamName(String examName) {
			ExamName = examName;
		}

		public int getIsRead() {
			return IsRead;
		}

		public void setIsRead(int isRead) {
			IsRead = isRead;
		}

		public int getStoredCount() {
			return StoredCount;
		}

		public void setStoredCount(int storedCount) {
			StoredCount = storedCount;
		}

		public int getCommentedCount() {
			return CommentedCount;
		}

		public void setCommentedCount(int commentedCount) {
			CommentedCount = commentedCount;
		}

		public int getPraisedCount() {
			return PraisedCount;
		}

		public void setPraisedCount(int praisedCount) {
			PraisedCount = praisedCount;
		}

		public int getHasStored() {
			return HasStored;
		}

		public void setHasStored(int hasStored) {
			HasStored = hasStored;
		}

		public int getHasPraised() {
			return HasPraised;
		}

		public void setHasPraised(int hasPraised) {
			HasPraised = hasPraised;
		}

		public String getCreateTime() {
			return CreateTime;
		}

		public void setCreateTime(String createTime) {
			CreateTime = createTime;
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

		public String getAttribute() {
			return Attribute;
		}

		public void setAttribute(String attribute) {
			Attribute = attribute;
		}

		public String getSubject() {
			return Subject;
		}

		public void setSubject(String subject) {
			Subject = subject;
		}

		public String getFileId() {
			return FileId;
		}

		public void setFileId(String fileId) {
			FileId = fileId;
			// Also sets the primary key, so setFileId("7") makes getExamId() return "7". Calling
			// setExamId afterwards replaces it.
			ExamId = fileId;
		}

	}
}
