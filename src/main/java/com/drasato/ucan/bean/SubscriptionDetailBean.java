/*
 * Holds one subscribed-material record as plain String properties, each read and written only
 * through its own getter and setter pair. Nothing is computed, validated or converted here:
 * counts, dates and flag-like values all arrive and leave as text, so any parsing belongs to the
 * code that fills or reads the bean. A new instance starts with every field null. The fields are
 * independent of one another, so the order of setter calls does not matter.
 */
package com.drasato.ucan.bean;

/**
 * 描述: 订阅资料详细信息bean
 */

public class SubscriptionDetailBean {
    /**
     * Every field is a String without an initializer, so an unset value reads back as null rather
     * than a default such as zero.
     */
    private String BeginDate;

    /**
     * Flag-like values such as this one are text, so a caller tests them by string comparison, not
     * as a boolean; the bean accepts any value.
     */
    private String IsView;

    private String KeyWord;

    /**
     * Count values are stored as text, so a caller doing arithmetic must parse them first; for
     * example, Integer.parseInt on "12" gives 12, while null or non-numeric text throws
     * NumberFormatException.
     */
    private String PraisedCount;

    private String FileUrl;

    private String SubScriberFileId;

    private String FileType;

    private String ResourcePreviewUrl;

    private String ViewCount;

    private String ExtenName;

    private String CommentedCount;

    private String DownLoadCount;

    private String Subject;

    private String SystemName;

    private String ShareTime;

    private String FilePath;

    private String FileId;

    private String Name;

    private String StoredCount;

    /**
     * Date values are kept as unparsed text; comparing two of them with compareTo orders them
     * correctly only when both use one fixed-width format.
     */
    private String EndDate;

    private String HasPraised;

    private String MyViewCount;

    private String FileName;

    private String Id;

    private String SubscribCode;

    private String HasStored;

    private String LimitViewCount;

    private String KeyColor;

    /**
     * Unlike the capitalized fields, these two keep lowercase names with underscores. Their
     * accessors are getCc_id, setCc_id, getCc_image_0 and setCc_image_0, and any name-based
     * property lookup must match those names exactly.
     */
    private String cc_id;

    private String cc_image_0;

    /**
     * Getters hand back the stored reference itself; since String is immutable, a caller cannot
     * change the bean through it.
     */
    public String getBeginDate() {
        return BeginDate;
    }

    /**
     * Setters store the argument as is, with no trimming or checks, so null is accepted and a
     * later call simply replaces the earlier value.
     */
    public void setBeginDate(String beginDate) {
        this.BeginDate = beginDate;
    }

    public String getIsView() {
        return IsView;
    }

    public void setIsView(String isView) {
        this.IsView = isView;
    }

    public String getKeyWord() {
        return KeyWord;
    }

    public void setKeyWord(String keyWord) {
        this.KeyWord = keyWord;
    }

    public String getPraisedCount() {
        return PraisedCount;
    }

    public void setPraisedCount(String praisedCount) {
        this.PraisedCount = praisedCount;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.FileUrl = fileUrl;
    }

    public String getSubScriberFileId() {
        return SubScriberFileId;
    }

    public void setSubScriberFileId(String subScriberFileId) {
        this.SubScriberFileId = subScriberFileId;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        this.FileType = fileType;
    }

    public String getResourcePreviewUrl() {
        return ResourcePreviewUrl;
    }

    public void setResourcePreviewUrl(String resourcePreviewUrl) {
        this.ResourcePreviewUrl = resourcePreviewUrl;
    }

    public String getViewCount() {
        return ViewCount;
    }

    public void setViewCount(String viewCount) {
        this.ViewCount = viewCount;
    }

    public String getExtenName() {
        return ExtenName;
    }

    public void setExtenName(String extenName) {
        this.ExtenName = extenName;
    }

    public String getCommentedCount() {
        return CommentedCount;
    }

    public void setCommentedCount(String commentedCount) {
        this.CommentedCount = commentedCount;
    }

    public String getDownLoadCount() {
        return DownLoadCount;
    }

    public void setDownLoadCount(String downLoadCount) {
        this.DownLoadCount = downLoadCount;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        this.Subject = subject;
    }

    public String getSystemName() {
        return SystemName;
    }

    public void setSystemName(String systemName) {
        this.SystemName = systemName;
    }

    public String getShareTime() {
        return ShareTime;
    }

    public void setShareTime(String shareTime) {
        this.ShareTime = shareTime;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        this.FilePath = filePath;
    }

    public String getFileId() {
        return FileId;
    }

    public void setFileId(String fileId) {
        this.FileId = fileId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getStoredCount() {
        return StoredCount;
    }

    public void setStoredCount(String storedCount) {
        this.StoredCount = storedCount;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        this.EndDate = endDate;
    }

    public String getHasPraised() {
        return HasPraised;
    }

    public void setHasPraised(String hasPraised) {
        this.HasPraised = hasPraised;
    }

    public String getMyViewCount() {
        return MyViewCount;
    }

    public void setMyViewCount(String myViewCount) {
        this.MyViewCount = myViewCount;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        this.FileName = fileName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getSubscribCode() {
        return SubscribCode;
    }

    public void setSubscribCode(String subscribCode) {
        this.SubscribCode = subscribCode;
    }

    public String getHasStored() {
        return HasStored;
    }

    public void setHasStored(String hasStored) {
        this.HasStored = hasStored;
    }

    public String getLimitViewCount() {
        return LimitViewCount;
    }

    public void setLimitViewCount(String limitViewCount) {
        this.LimitViewCount = limitViewCount;
    }

    public String getKeyColor() {
        return KeyColor;
    }

    public void setKeyColor(String keyColor) {
        this.KeyColor = keyColor;
    }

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
}
