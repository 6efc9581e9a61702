/*
 * Wraps a list of materials with a status code, an error text and a count, and defines Material,
 * an ORMLite table whose ResourceId field is the primary key. Material carries two groups of
 * fields. Several setters of the second group also write a matching field of the first group; for
 * example, setFileId parses into ResourceId and setFileUrl copies into ResourceUrl. Code that
 * fills a Material through those setters therefore gets both names populated. Only Material is
 * annotated for storage; the outer list holder is not a table.
 */
package com.drasato.ucan.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * Response envelope only; it carries no ORMLite annotations, so storing the data means saving each
 * Material on its own.
 */
public class MaterialList {
    /**
     * Stored by reference, null until set.
     */
    private List<Material> Data;
    private int State;
    /**
     * DataCount is independent of the size of Data and is 0 until set.
     */
    private int DataCount;
    private String Error;

    public void setData(List<Material> Data) {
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

    public List<Material> getData() {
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
     * With no table name given, ORMLite derives one from the class name. The class is static
     * nested and has an implicit no-argument constructor, both of which ORMLite needs to create
     * row objects.
     */
    @DatabaseTable
    public static class Material {
        @DatabaseField
        private int DownLoadCount;
        /**
         * Primary key: ORMLite identifies a row by this value, so two Materials sharing a
         * ResourceId map to the same row.
         */
        @DatabaseField(id = true)
        private int ResourceId;
        @DatabaseField
        private String KeyWord;
        @DatabaseField
        private String ResourceName;
        @DatabaseField
        private int SchoolId;
        @DatabaseField
        private int SourceId;
        @DatabaseField
        private int PraisedCount;
        @DatabaseField
        private int StoredCount;
        @DatabaseField
        private String ClassCode;
        @DatabaseField
        private String ResourceTypeName;
        @DatabaseField
        private int ResourceType;
        @DatabaseField
        private int HasPraised;
        @DatabaseField
        private String CreateTime;
        @DatabaseField
        private int ViewCount;
        @DatabaseField
        private String ResourcePreviewUrl;
        @DatabaseField
        private String ResourceExtension;
        @DatabaseField
        private String Attribute;
        @DatabaseField
        private int IsRead;
        /**
         * Id is a separate plain column, not the key; setId never touches ResourceId.
         */
        @DatabaseField
        private int Id;
        @DatabaseField
        private String ResourceUrl;
        @DatabaseField
        private String ClassName;
        @DatabaseField
        private int HasStored;
        @DatabaseField
        private int CommentedCount;
        @DatabaseField
        private String KeyColor;
        @DatabaseField
        private String ShareTime;
        @DatabaseField
        private int IsView;
        @DatabaseField
        private String FileId;
        /**
         * Stored as a long, unlike the String time fields, and written only by setTimeStamp.
         */
        @DatabaseField
        private long TimeStamp;

        /**
         * Fields from here down form the second group; several of their setters also fill a field
         * of the first group.
         */
        @DatabaseField
        private String SystemName;

        @DatabaseField
        private String SubScriberFileId;
        @DatabaseField
        private String FileName;
        @DatabaseField
        private String Name;
        @DatabaseField
        private String FileUrl;
        @DatabaseField
        private String SubscribCode;
        @DatabaseField
        private String ExtenName;
        @DatabaseField
        private String FileType;

        /**
         * These annotations do not enable useGetSet, so when ORMLite loads a row it sets each
         * field directly instead of calling these setters. The copying below therefore happens
         * only when code calls the setters itself, and a row read back keeps whatever was stored
         * in each column.
         */
        public long getTimeStamp() {
            return TimeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            TimeStamp = timeStamp;
        }

        public String getShareTime() {
            return ShareTime;
        }

        /**
         * Also overwrites CreateTime with the same text, so whichever of setCreateTime and
         * setShareTime runs last decides getCreateTime.
         */
        public void setShareTime(String shareTime) {
            ShareTime = shareTime;
            CreateTime = shareTime;
        }

        /**
         * FileId is assigned before parsing. If Integer.parseInt throws NumberFormatException (for
         * non-numeric text, null, or a value outside the int range), FileId has already changed
         * but ResourceId keeps its old value. For "42", FileId becomes "42" and ResourceId becomes
         * 42; calling setResourceId afterwards breaks that match.
         */
        public void setFileId(String fileId) {
            FileId = fileId;
            this.ResourceId = Integer.parseInt(fileId);
        }

        public int getIsView() {
            return IsView;
        }

        /**
         * Writes the same value to IsView and IsRead; setIsRead alone leaves IsView unchanged.
         */
        public void setIsView(int isView) {
            this.IsView = isView;
            this.IsRead = isView;
        }

        public String getFileId() {
            return FileId;
        }

        public String getName() {
            return Name;
        }

        /**
         * Also copies the name into ClassName; setClassName does not copy back into Name.
         */
        public void setName(String name) {
            Name = name;
            this.ClassName = name;
        }

        public String getSubScriberFileId() {
            return SubScriberFileId;
        }

        public void setSubScriberFileId(String subScriberFileId) {
            SubScriberFileId = subScriberFileId;
        }

        public String getSubscribCode() {
            return SubscribCode;
        }

        /**
         * Copies into ClassCode, so getClassCode returns the same text as getSubscribCode until
         * setClassCode is called.
         */
        public void setSubscribCode(String subscribCode) {
            SubscribCode = subscribCode;
            this.ClassCode = SubscribCode;
        }

        public String getExtenName() {
            return ExtenName;
        }

        /**
         * Copies into ResourceExtension in the same way.
         */
        public void setExtenName(String extenName) {
            ExtenName = extenName;
            this.ResourceExtension = ExtenName;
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

        /**
         * Copies into ResourceName and overwrites any value from setResourceName, so the last of
         * the two calls decides what getResourceName returns.
         */
        public void setFileName(String fileName) {
            FileName = fileName;
            this.ResourceName = FileName;
        }

        public String getFileUrl() {
            return FileUrl;
        }

        /**
         * Copies into ResourceUrl in the same way.
         */
        public void setFileUrl(String fileUrl) {
            FileUrl = fileUrl;
            this.ResourceUrl = FileUrl;
        }

        public void setDownLoadCount(int DownLoadCount) {
            this.DownLoadCount = DownLoadCount;
        }

        /**
         * Setting the key directly leaves FileId untouched.
         */
        public void setResourceId(int ResourceId) {
            this.ResourceId = ResourceId;
        }

        public void setKeyWord(String KeyWord) {
            this.KeyWord = KeyWord;
        }

        public void setResourceName(String ResourceName) {
            this.ResourceName = ResourceName;
        }

        public void setSchoolId(int SchoolId) {
            this.SchoolId = SchoolId;
        }

        public void setSourceId(int SourceId) {
            this.SourceId = SourceId;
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

        public void setResourceTypeName(String ResourceTypeName) {
            this.ResourceTypeName = ResourceTypeName;
        }

        public void setResourceType(int ResourceType) {
            this.ResourceType = ResourceType;
        }

        public void setHasPraised(int HasPraised) {
            this.HasPraised = HasPraised;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public void setViewCount(int ViewCount) {
            this.ViewCount = ViewCount;
        }

        public void setResourcePreviewUrl(String ResourcePreviewUrl) {
            this.ResourcePreviewUrl = ResourcePreviewUrl;
        }

        public void setResourceExtension(String ResourceExtension) {
            this.ResourceExtension = ResourceExtension;
        }

        public void setAttribute(String Attribute) {
            this.Attribute = Attribute;
        }

        /**
         * Changes only IsRead.
         */
        public void setIsRead(int IsRead) {
            this.IsRead = IsRead;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setResourceUrl(String ResourceUrl) {
            this.ResourceUrl = ResourceUrl;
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

        public void setKeyColor(String KeyColor) {
            this.KeyColor = KeyColor;
        }

        public int getDownLoadCount() {
            return DownLoadCount;
        }

        public int getResourceId() {
            return ResourceId;
        }

        public String getKeyWord() {
            return KeyWord;
        }

        public String getResourceName() {
            return ResourceName;
        }

        public int getSchoolId() {
            return SchoolId;
        }

        public int getSourceId() {
            return SourceId;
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

        public String getResourceTypeName() {
            return ResourceTypeName;
        }

        public int getResourceType() {
            return ResourceType;
        }

        public int getHasPraised() {
            return HasPraised;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public int getViewCount() {
            return ViewCount;
        }

        public String getResourcePreviewUrl() {
            return ResourcePreviewUrl;
        }

        public String getResourceExtension() {
            return ResourceExtension;
        }

        public String getAttribute() {
            return Attribute;
        }

        public int getIsRead() {
            return IsRead;
        }

        public int getId() {
            return Id;
        }

        public String getResourceUrl() {
            return ResourceUrl;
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

        public String getKeyColor() {
            return KeyColor;
        }
    }
}
