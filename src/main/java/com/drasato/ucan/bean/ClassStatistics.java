/*
 * Holds a class's codes, name, several int counts and an exam percentage as plain fields, with one
 * getter that changes what it stores.
 */
package com.drasato.ucan.bean;

public class ClassStatistics {
    
    /**
     * Kept as a String here, while ClassResource stores SchoolId as an int.
     */
    private String SchoolId;
    

    private String ClassCode;

    private String ClassName;

    private int ResCount;

    private int ResReadCount;

    private int VideoCount;

    private int VideoViewCount;

    private int ExamCount;

    /**
     * Kept as text, which may carry a percent sign until getExamPercent strips it.
     */
    private String ExamPercent;

   

    public String getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(String schoolId) {
        SchoolId = schoolId;
    }   

    public String getClassCode() {
        return ClassCode;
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

    public int getResCount() {
        return ResCount;
    }

    public void setResCount(int resCount) {
        ResCount = resCount;
    }

    public int getResReadCount() {
        return ResReadCount;
    }

    public void setResReadCount(int resReadCount) {
        ResReadCount = resReadCount;
    }

    public int getVideoCount() {
        return VideoCount;
    }

    public void setVideoCount(int videoCount) {
        VideoCount = videoCount;
    }

    public int getVideoViewCount() {
        return VideoViewCount;
    }

    public void setVideoViewCount(int videoViewCount) {
        VideoViewCount = videoViewCount;
    }

    public int getExamCount() {
        return ExamCount;
    }

    public void setExamCount(int examCount) {
        ExamCount = examCount;
    }

    /**
     * Removes every "%" and writes the result back into the field, so later calls see the stripped
     * value: "85%" becomes "85", "8%5%" becomes "85", and null stays null. No number is parsed.
     */
    public String getExamPercent() {
        if(ExamPercent!=null){
            ExamPercent=ExamPercent.replace("%", "");
        }
        return ExamPercent;
    }

    /**
     * Stores the value raw, so a "%" set here is present again until the next getExamPercent call.
     */
    public void setExamPercent(String examPercent) {
        ExamPercent = examPercent;
    }
    
}
