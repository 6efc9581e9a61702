/*
 * Holds a response made of a State code, an Error text, a DataCount and a list of ClassResource
 * records, with plain accessors and no validation. It repeats the fields of BaseResult rather than
 * extending it, so it can't be passed where a BaseResult is expected. ClassResource is a nested
 * data holder for one record. Every setter just stores its argument and every getter returns the
 * stored value, leaving ints at 0 and strings and lists at null until set.
 */
package com.drasato.ucan.bean;

import java.util.List;

public class ClassResResult  {

    /**
     * getData hands back this same list object, so changes a caller makes to it show up here; it
     * stays null until setData is called.
     */
    private List<ClassResource> Data;

    private int State;

    private int DataCount;

    /**
     * Stored as given; nothing here checks it against State.
     */
    private String Error;

    public void setData(List<ClassResource> Data) {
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

    public List<ClassResource> getData() {
        return this.Data;
    }

    public int getState() {
        return this.State;
    }

    public int getDataCount() {
        return this.DataCount;
    }

    public String getError() {
        return this.Error;
    }
    /**
     * Static, so records can be created without an enclosing ClassResResult instance.
     */
    public static class ClassResource {
        private int DownLoadCount;

        /**
         * Dates and times are kept as raw strings; nothing here parses or checks their format, so
         * ordering or comparing them is left to callers.
         */
        private String BeginDate;

        /**
         * Flags and counters like this one are plain ints with no range check; any value,
         * including a negative one, is stored unchanged.
         */
        private int IsView;

        private String SystemName;

        private int SchoolId;

        private String FilePath;

        private int SourceId;

        private int PraisedCount;

        private int FileId;
        private int StoredCount;

        private String ClassCode;

        private String EndDate;

        private int MyViewCount;

        private int HasPraised;
        private String FileName;

        private String CreateTime;

        private int FileType;

        private int ViewCount;

        private String ExtenName;

        /**
         * Id is an int held apart from FileId and SourceId; none of the three is checked for
         * uniqueness here.
         */
        private int Id;

        private int HasStored;

        private String ClassName;

        private int CommentedCount;

        private int LimitViewCount;

        /**
         * cc_id and cc_image_0 use lowercase names unlike the other fields, and their accessors
         * sit above the field declarations, which Java allows.
         */
        public String getCc_id() {
            return cc_id;
        }

        public void setCc_id(String cc_id) {
            this.cc_id = cc_id;
        }

        public String getCc_image_0() {
            return cc_image_0;
        }

        public void setCc_image_0(String cc_image_0) {
            this.cc_image_0 = cc_image_0;
        }

        private String cc_id;
        private String  cc_image_0;

        /**
         * Setters assign straight to the field with no conversion; for example,
         * setDownLoadCount(-1) leaves getDownLoadCount returning -1.
         */
        public void setDownLoadCount(int DownLoadCount) {
            this.DownLoadCount = DownLoadCount;
        }

        public void setBeginDate(String BeginDate) {
            this.BeginDate = BeginDate;
        }

        public void setIsView(int IsView) {
            this.IsView = IsView;
        }

        public void setSystemName(String SystemName) {
            this.SystemName = SystemName;
        }

        public void setSchoolId(int SchoolId) {
            this.SchoolId = SchoolId;
        }

        public void setFilePath(String FilePath) {
            this.FilePath = FilePath;
        }

        public void setSourceId(int SourceId) {
            this.SourceId = SourceId;
        }

        public void setPraisedCount(int PraisedCount) {
            this.PraisedCount = PraisedCount;
        }

        public void setFileId(int FileId) {
            this.FileId = FileId;
        }

        public void setStoredCount(int StoredCount) {
            this.StoredCount = StoredCount;
        }

        public void setClassCode(String ClassCode) {
            this.ClassCode = ClassCode;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public void setMyViewCount(int MyViewCount) {
            this.MyViewCount = MyViewCount;
        }

        public void setHasPraised(int HasPraised) {
            this.HasPraised = HasPraised;
        }

        public void setFileName(String FileName) {
            this.FileName = FileName;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public void setFileType(int FileType) {
            this.FileType = FileType;
        }

        public void setViewCount(int ViewCount) {
            this.ViewCount = ViewCount;
        }

        public void setExtenName(String ExtenName) {
            this.ExtenName = ExtenName;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setHasStored(int HasStored) {
            this.HasStored = HasStored;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public void setCommentedCount(int CommentedCount) {
            this.CommentedCount = CommentedCount;
        }

        public void setLimitViewCount(int LimitViewCount) {
            this.LimitViewCount = LimitViewCount;
        }

        /**
         * Getters return the stored values as they are: a record never given a BeginDate returns
         * null from getBeginDate, while an unset int such as DownLoadCount returns 0.
         */
        public int getDownLoadCount() {
            return this.DownLoadCount;
        }

        public String getBeginDate() {
            return this.BeginDate;
        }

        public int getIsView() {
            return this.IsView;
        }

        public String getSystemName() {
            return this.SystemName;
        }

        public int getSchoolId() {
            return this.SchoolId;
        }

        public String getFilePath() {
            return this.FilePath;
        }

        public int getSourceId() {
            return this.SourceId;
        }

        public int getPraisedCount() {
            return this.PraisedCount;
        }

        public int getFileId() {
            return this.FileId;
        }

        public int getStoredCount() {
            return this.StoredCount;
        }

        public String getClassCode() {
            return this.ClassCode;
        }

        public String getEndDate() {
            return this.EndDate;
        }

        public int getMyViewCount() {
            return this.MyViewCount;
        }

        public int getHasPraised() {
            return this.HasPraised;
        }

        public String getFileName() {
            return this.FileName;
        }

        public String getCreateTime() {
            return this.CreateTime;
        }

        public int getFileType() {
            return this.FileType;
        }

        public int getViewCount() {
            return this.ViewCount;
        }

        public String getExtenName() {
            return this.ExtenName;
        }

        public int getId() {
            return this.Id;
        }

        public int getHasStored() {
            return this.HasStored;
        }

        public String getClassName() {
            return this.ClassName;
        }

        public int getCommentedCount() {
            return this.CommentedCount;
        }

        public int getLimitViewCount() {
            return this.LimitViewCount;
        }
    }
}
