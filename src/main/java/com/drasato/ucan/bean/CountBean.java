/*
 * Holds one file's attributes and a TotalCount with plain accessors, adding no logic of its own.
 */
package com.drasato.ucan.bean;

public class CountBean {
    
    private String Attr;

    private int FileType;

    /**
     * FileId is a String while FileType is an int, so callers must compare ids as text.
     */
    private String FileId;

    private String FileName;

    /**
     * Created is a raw string; nothing here parses or checks it as a date.
     */
    private String Created;

    /**
     * Stays 0 until setTotalCount is called; negative values are stored unchanged.
     */
    private int TotalCount;

    /**
     * @param attr
     *            the attr to set
     */
    public void setAttr(String attr) {
        Attr = attr;
    }

    /**
     * @return the attr
     */
    public String getAttr() {
        return Attr;
    }
    
    public int getFileType() {
        return FileType;
    }

    public void setFileType(int fileType) {
        FileType = fileType;
    }

    public String getFileId() {
        return FileId;
    }

    public void setFileId(String fileId) {
        FileId = fileId;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getCreated() {
        return Created;
    }

    public void setCreated(String created) {
        Created = created;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }
    
    
    
   
}
