/*
 * Holds one list of collection entries together with a status code, an entry count and an error
 * text, and defines the per-entry Collection type. Every accessor only stores or returns a field,
 * so nothing checks that DataCount matches the size of Data or that Error is set only when State
 * signals failure. The nested Collection is static, so entries can be built and filled without an
 * outer MyCollection instance and then placed in the list through setData.
 */
package com.drasato.ucan.bean;

import java.util.List;

public class MyCollection {
	
	/**
	 * Returned as the same list reference that was set, with no copy, so changes a caller makes to
	 * the returned list show up here. It stays null until setData is called.
	 */
	private List<Collection> Data;
	private int State;
	/**
	 * Kept apart from Data, so it can differ from getData().size(). A caller that needs the real
	 * number of entries must count the list.
	 */
	private int DataCount;
	private String Error;
	public void setData(List<Collection> Data) {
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
	/**
	 * Replaces the list wholesale, and passing null clears it.
	 */
	public List<Collection> getData() {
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
	 * One collected item whose fields are written only by their setters and read back unchanged.
	 * Int fields that are never set read as 0, and String fields read as null.
	 */
	public static class Collection{
		private int DownLoadCount;
		private String VideoId;
		private String KeyWord;
		private String FileExt;
		private int FileStoreId;
		private int SchoolId;
		private String FileId;
		private String SubscribedFileId;
		private String SubscriberCode;
		private String ClassCode;
		private String SubscribedName;
		private String FileName;
		private String FileType;
		private int ViewCount;
		/**
		 * Kept as raw text with no parsing or range check, like BeginDate and EndDate below, so an
		 * end date before a begin date is stored as given.
		 */
		private String CreatedDate;
		private String Attribute;
		/**
		 * Held as a String, unlike the other counts, so any arithmetic on it needs parsing by the
		 * caller first.
		 */
		private String RatedCount;
		private String ClassName;
		private int CommentedCount;
		private String KeyColor;
		private int PraiseCount;
		/**
		 * Stored as an int flag rather than a boolean, so any value, not only 0 and 1, is kept as
		 * given.
		 */
		private int HasPraised;
		private String BeginDate;
		private String EndDate;
		private int StoredCount;
		/**
		 * Also an int flag, and like HasPraised no value is rejected or normalised.
		 */
		private int IsView;
		private String cc_id;
		private String Cc_image_0;
		private String ResourcePath;
		private String SystemName;
		private String videoUrl;
		/** 班级视频: 可看次数和已看次数 */
		private int LimitViewCount;
		/**
		 * Paired with LimitViewCount above. The class keeps both as plain numbers and never
		 * compares them, so a MyViewCount above the limit is accepted.
		 */
		private int MyViewCount;
		public int getLimitViewCount() {
			return LimitViewCount;
		}
		public void setLimitViewCount(int limitViewCount) {
			LimitViewCount = limitViewCount;
		}
		public int getMyViewCount() {
			return MyViewCount;
		}
		public void setMyViewCount(int myViewCount) {
			MyViewCount = myViewCount;
		}
		
		public void setDownLoadCount(int DownLoadCount) {
			this.DownLoadCount = DownLoadCount;
		}
		public int getDownLoadCount() {
			return DownLoadCount;
		}
		public String getVideoUrl() {
			return videoUrl;
		}
		public void setVideoUrl(String videoUrl) {
			this.videoUrl = videoUrl;
		}
		public int getIsView() {
			return IsView;
		}
		public void setIsView(int isView) {
			IsView = isView;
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
		public int getStoredCount() {
			return StoredCount;
		}
		public void setStoredCount(int storedCount) {
			StoredCount = storedCount;
		}
		public int getPraiseCount() {
			return PraiseCount;
		}
		public void setPraiseCount(int praiseCount) {
			PraiseCount = praiseCount;
		}
		public int getHasPraised() {
			return HasPraised;
		}
		public void setHasPraised(int hasPraised) {
			HasPraised = hasPraised;
		}
		public String getCc_id() {
			return cc_id;
		}
		public void setCc_id(String cc_id) {
			this.cc_id = cc_id;
		}
		public String getCc_image_0() {
			return Cc_image_0;
		}
		public void setCc_image_0(String cc_image_0) {
			Cc_image_0 = cc_image_0;
		}
		public String getResourcePath() {
			return ResourcePath;
		}
		public void setResourcePath(String resourcePath) {
			ResourcePath = resourcePath;
		}
		public String getSystemName() {
			return SystemName;
		}
		public void setSystemName(String systemName) {
			SystemName = systemName;
		}
		public void setVideoId(String VideoId) {
			this.VideoId = VideoId;
		}
		public void setKeyWord(String KeyWord) {
			this.KeyWord = KeyWord;
		}
		public void setFileExt(String FileExt) {
			this.FileExt = FileExt;
		}
		public void setFileStoreId(int FileStoreId) {
			this.FileStoreId = FileStoreId;
		}
		public void setSchoolId(int SchoolId) {
			this.SchoolId = SchoolId;
		}
		public void setFileId(String FileId) {
			this.FileId = FileId;
		}
		public void setSubscribedFileId(String SubscribedFileId) {
			this.SubscribedFileId = SubscribedFileId;
		}
		public void setSubscriberCode(String SubscriberCode) {
			this.SubscriberCode = SubscriberCode;
		}
		public void setClassCode(String ClassCode) {
			this.ClassCode = ClassCode;
		}
		public void setSubscribedName(String SubscribedName) {
			this.SubscribedName = SubscribedName;
		}
		public void setFileName(String FileName) {
			this.FileName = FileName;
		}
		public void setFileType(String FileType) {
			this.FileType = FileType;
		}
		public void setViewCount(int ViewCount) {
			this.ViewCount = ViewCount;
		}
		public void setCreatedDate(String CreatedDate) {
			this.CreatedDate = CreatedDate;
		}
		public void setAttribute(String Attribute) {
			this.Attribute = Attribute;
		}
		public void setRatedCount(String RatedCount) {
			this.RatedCount = RatedCount;
		}
		public void setClassName(String ClassName) {
			this.ClassName = ClassName;
		}
		public void setCommentedCount(int CommentedCount) {
			this.CommentedCount = CommentedCount;
		}
		public void setKeyColor(String KeyColor) {
			this.KeyColor = KeyColor;
		}
		public String getVideoId() {
			return VideoId;
		}
		public String getKeyWord() {
			return KeyWord;
		}
		public String getFileExt() {
			return FileExt;
		}
		public int getFileStoreId() {
			return FileStoreId;
		}
		public int getSchoolId() {
			return SchoolId;
		}
		public String getFileId() {
			return FileId;
		}
		public String getSubscribedFileId() {
			return SubscribedFileId;
		}
		public String getSubscriberCode() {
			return SubscriberCode;
		}
		public String getClassCode() {
			return ClassCode;
		}
		public String getSubscribedName() {
			return SubscribedName;
		}
		public String getFileName() {
			return FileName;
		}
		public String getFileType() {
			return FileType;
		}
		public int getViewCount() {
			return ViewCount;
		}
		public String getCreatedDate() {
			return CreatedDate;
		}
		public String getAttribute() {
			return Attribute;
		}
		public String getRatedCount() {
			return RatedCount;
		}
		public String getClassName() {
			return ClassName;
		}
		public int getCommentedCount() {
			return CommentedCount;
		}
		public String getKeyColor() {
			return KeyColor;
		}
		
	}
}
