/*
 * Holds one list of video entries together with a count, a status code and an error text, and
 * defines VideoInfo, which ORMLite maps to a table keyed by VideoId. Some incoming values are kept
 * only in memory, because Name, SubscribCode, FileType, ExtenName, SystemName and FileName lack
 * @DatabaseField. Their setters copy Name to ClassName, SubscribCode to ClassCode and FileName to
 * VideoName, and those copies are persisted. In the same way FileId fills the key VideoId,
 * SubScriberFileId fills ClassVideoId and ShareTime fills CreateTime, and a later direct setter of
 * the target overwrites the copy.
 */
package com.drasato.ucan.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

public class MyVideoBean {

	/**
	 * Returned as the stored reference without copying. DataCount is set on its own and is not
	 * derived from this list's size.
	 */
	private List<VideoInfo> Data;
	private int DataCount;
	private int State;
	private String Error;

	public void setData(List<VideoInfo> Data) {
		this.Data = Data;
	}

	public void setState(int State) {
		this.State = State;
	}

	public void setDataCount(int DataCount) {
		this.DataCount = DataCount;
	}

	public void setError(String Error) {
		this.Error = Error;
	}

	public List<VideoInfo> getData() {
		return Data;
	}

	public int getState() {
		return State;
	}

	public int getDataCount() {
		return DataCount;
	}

	public String getError() {
		return Error;
	}

	/**
	 * Only annotated fields become columns. A VideoInfo read back from the table therefore has
	 * null Name, SubscribCode, FileType, ExtenName, SystemName and FileName, and code showing
	 * those values after a database read gets nothing unless it uses the mirrored columns.
	 */
	@DatabaseTable
	public static class VideoInfo {
		@DatabaseField
		private String ClassVideoId;
		/**
		 * An int here, while the derived ClassVideoId holds its decimal text.
		 */
		@DatabaseField
		private int SubScriberFileId;
		@DatabaseField
		private int IsView;
		/**
		 * Kept only in memory; setName also writes ClassName, which is the persisted copy.
		 */
		private String Name;
		@DatabaseField
		private String ClassCode;
		private String SubscribCode;
		@DatabaseField
		private String CreateTime;
		@DatabaseField
		private long TimeStamp;
		private String FileType;
		private String ExtenName;
		private String SystemName;

		@DatabaseField
		private String CourseName;
		@DatabaseField
		private int HasPraised;
		@DatabaseField
		private String CourseCode;
		@DatabaseField
		private String VideoName;

		private String FileName;
		
		@DatabaseField
		private String cc_id;
		
		@DatabaseField
		private String cc_image_0;
		
		@DatabaseField
		private String Subject;
		@DatabaseField
		private String KeyColor;
		@DatabaseField
		private String Attribute;
		@DatabaseField
		private String KeyWord;
		@DatabaseField
		private int StoredCount;
		@DatabaseField
		private int CommentedCount;
		@DatabaseField
		private int PraisedCount;
		@DatabaseField
		private int HasStored;
		@DatabaseField
		private int ViewCount;
		/**
		 * MyViewCount, OutOfCount and LimitViewCount are stored as given, and nothing in this
		 * class compares them or counts views.
		 */
		@DatabaseField
		private int MyViewCount;
		@DatabaseField
		private int OutOfCount;
		@DatabaseField
		private int LimitViewCount;
		@DatabaseField
		private int SchoolId;
		@DatabaseField
		private int Id;
		@DatabaseField
		private String ShareTime;

		@DatabaseField
		private String VideoUrl;

		/**
		 * Primary key: entries with the same VideoId share one row. setFileId writes this key too,
		 * so whichever of setFileId and setVideoId runs last decides it.
		 */
		@DatabaseField (id=true)
		private String VideoId;

		@DatabaseField
		private String ClassName;

		@DatabaseField
		private String FileId;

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
			// Mirrors the share time into CreateTime, overwriting any earlier setCreateTime value.
			CreateTime = shareTime;
		}

		public int getSubScriberFileId() {
			return SubScriberFileId;
		}

		public void setSubScriberFileId(int subScriberFileId) {
			SubScriberFileId = subScriberFileId;
			// Converts the number to text by string concatenation, so 42 becomes "42" and -1
			// becomes "-1". A later setClassVideoId replaces it.
			ClassVideoId = SubScriberFileId + "";
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
			ClassName = name;
		}

		public String getSubscribCode() {
			return SubscribCode;
		}

		public void setSubscribCode(String subscribCode) {
			SubscribCode = subscribCode;
			// Assigns after SubscribCode is set, so ClassCode receives the same value passed in,
			// null included.
			ClassCode = SubscribCode;
		}

		public String getExtenName() {
			return ExtenName;
		}

		public void setExtenName(String extenName) {
			ExtenName = extenName;
		}

		public String getFileType() {
			return FileType;
		}

		public void setFileType(String fileType) {
			FileType = fileType;
		}

		public String getSystemName() {
			return SystemName;
		}

		public void setSystemName(String systemName) {
			SystemName = systemName;
		}

		public String getFileName() {
			return FileName;
		}

		public void setFileName(String fileName) {
			FileName = fileName;
			// VideoName follows FileName, so the persisted name is the file name unless
			// setVideoName runs afterwards.
			VideoName = FileName;
		}

		public String getCc_id() {
			return cc_id;
		}

		public void setCc_id(String cc_id) {
			this.cc_id = cc_id;
		}

		public String getFileId() {
			return FileId;
		}

		public void setFileId(String fileId) {
			FileId = fileId;
			VideoId = fileId;
		}

		public String getCc_image_0() {
			return cc_image_0;
		}

		public void setCc_image_0(String cc_image_0) {
			this.cc_image_0 = cc_image_0;
		}

		/**
		 * Alias for cc_id: getCcVideoId and getCc_id read the same field, and setCcVideoId and
		 * setCc_id overwrite each other.
		 */
		public String getCcVideoId() {
			return cc_id;
		}

		public void setCcVideoId(String ccVideoId) {
			this.cc_id = ccVideoId;
		}

		public void setIsView(int IsView) {
			this.IsView = IsView;
		}

		public void setSubject(String Subject) {
			this.Subject = Subject;
		}

		public void setVideoId(String VideoId) {
			this.VideoId = VideoId;
		}

		public void setKeyWord(String KeyWord) {
			this.KeyWord = KeyWord;
		}

		public void setCourseName(String CourseName) {
			this.CourseName = CourseName;
		}

		public void setVideoUrl(String VideoUrl) {
			this.VideoUrl = VideoUrl;
		}

		public void setOutOfCount(int OutOfCount) {
			this.OutOfCount = OutOfCount;
		}

		public void setSchoolId(int SchoolId) {
			this.SchoolId = SchoolId;
		}

		public void setVideoName(String VideoName) {
			this.VideoName = VideoName;
		}

		public void setClassVideoId(String ClassVideoId) {
			this.ClassVideoId = ClassVideoId;
		}

		public void setPraisedCount(int PraisedCount) {
			this.PraisedCount = PraisedCount;
		}

		public void setStoredCount(int StoredCount) {
			this.StoredCount = StoredCount;
		}

		public void setClassCode(String ClassCode) {
			this.ClassCode = ClassCode;
		}

		public void setMyViewCount(int MyViewCount) {
			this.MyViewCount = MyViewCount;
		}

		public void setHasPraised(int HasPraised) {
			this.HasPraised = HasPraised;
		}

		public void setCourseCode(String CourseCode) {
			this.CourseCode = CourseCode;
		}

		public void setCreateTime(String CreateTime) {
			this.CreateTime = CreateTime;
		}

		public void setViewCount(int ViewCount) {
			this.ViewCount = ViewCount;
		}

		public void setAttribute(String Attribute) {
			this.Attribute = Attribute;
		}

		public void setId(int Id) {
			this.Id = Id;
		}

		public void setClassName(String ClassName) {
			this.ClassName = ClassName;
		}

		public void setHasStored(int HasStored) {
			this.HasStored = HasStored;
		}

		public void setCommentedCount(int CommentedCount) {
			this.CommentedCount = CommentedCount;
		}

		public void setLimitViewCount(int LimitViewCount) {
			this.LimitViewCount = LimitViewCount;
		}

		public void setKeyColor(String KeyColor) {
			this.KeyColor = KeyColor;
		}

		public int getIsView() {
			return IsView;
		}

		public String getSubject() {
			return Subject;
		}

		public String getVideoId() {
			return VideoId;
		}

		public String getKeyWord() {
			return KeyWord;
		}

		public String getCourseName() {
			return CourseName;
		}

		public String getVideoUrl() {
			return VideoUrl;
		}

		public int getOutOfCount() {
			return OutOfCount;
		}

		public int getSchoolId() {
			return SchoolId;
		}

		public String getVideoName() {
			return VideoName;
		}

		public String getClassVideoId() {
			return ClassVideoId;
		}

		public int getPraisedCount() {
			return PraisedCount;
		}

		public int getStoredCount() {
			return StoredCount;
		}

		public String getClassCode() {
			return ClassCode;
		}

		public int getMyViewCount() {
			return MyViewCount;
		}

		public int getHasPraised() {
			return HasPraised;
		}

		public String getCourseCode() {
			return CourseCode;
		}

		public String getCreateTime() {
			return CreateTime;
		}

		public int getViewCount() {
			return ViewCount;
		}

		public String getAttribute() {
			return Attribute;
		}

		public int getId() {
			return Id;
		}

		public String getClassName() {
			return ClassName;
		}

		public int getHasStored() {
			return HasStored;
		}

		public int getCommentedCount() {
			return CommentedCount;
		}

		public int getLimitViewCount() {
			return LimitViewCount;
		}

		public String getKeyColor() {
			return KeyColor;
		}

	}

}
