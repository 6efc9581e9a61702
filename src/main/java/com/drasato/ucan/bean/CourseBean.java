/*
 * Holds one scheduled course session as plain strings, covering class identity, lesson number,
 * print details and the section start and end. Instances are filled from a fastjson object, from
 * the full-argument constructor or through setters. They order themselves by section start time,
 * so a list of them can be sorted chronologically.
 */
package com.drasato.ucan.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CourseBean implements Serializable, Comparable<CourseBean> {

    /**
     * All fields are public and unvalidated. Only sectBegin affects ordering, and it must follow
     * the yyyy-MM-dd HH:mm:ss pattern for compareTo to parse it.
     */
    public String beginDate;
    public String classCode;
    public String classKeyword;
    public String className;
    public String endDate;
    public String id;
    public String lessonNo;
    public String printAddress;
    public String printTime;
    public String sectBegin;
    public String sectEnd;

    public CourseBean() {

    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassKeyword() {
        return classKeyword;
    }

    public void setClassKeyword(String classKeyword) {
        this.classKeyword = classKeyword;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLessonNo() {
        return lessonNo;
    }

    public void setLessonNo(String lessonNo) {
        this.lessonNo = lessonNo;
    }

    public String getPrintAddress() {
        return printAddress;
    }

    public void setPrintAddress(String printAddress) {
        this.printAddress = printAddress;
    }

    public String getPrintTime() {
        return printTime;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
    }

    public String getSectBegin() {
        return sectBegin;
    }

    public void setSectBegin(String sectBegin) {
        this.sectBegin = sectBegin;
    }

    public String getSectEnd() {
        return sectEnd;
    }

    public void setSectEnd(String sectEnd) {
        this.sectEnd = sectEnd;
    }

    /**
     * Reads each field from the JSON key with the same name. A key absent from the object leaves
     * that field null, and compareTo treats a null sectBegin like an empty one.
     */
    public CourseBean(JSONObject jsonObject) {
        this.beginDate = jsonObject.getString("beginDate");
        this.classCode = jsonObject.getString("classCode");
        this.classKeyword = jsonObject.getString("classKeyword");
        this.className = jsonObject.getString("className");
        this.endDate = jsonObject.getString("endDate");
        this.id = jsonObject.getString("id");
        this.lessonNo = jsonObject.getString("lessonNo");
        this.printAddress = jsonObject.getString("printAddress");
        this.printTime = jsonObject.getString("printTime");
        this.sectBegin = jsonObject.getString("sectBegin");
        this.sectEnd = jsonObject.getString("sectEnd");
    }

    /**
     * Takes the eleven strings in the same order as the field declarations, so callers must match
     * that order exactly.
     */
    public CourseBean(String beginDate, String classCode,
                      String classKeyword, String className, String endDate, String id,
                      String lessonNo, String printAddress, String printTime,
                      String sectBegin, String sectEnd) {
        super();
        this.beginDate = beginDate;
        this.classCode = classCode;
        this.classKeyword = classKeyword;
        this.className = className;
        this.endDate = endDate;
        this.id = id;
        this.lessonNo = lessonNo;
        this.printAddress = printAddress;
        this.printTime = printTime;
        this.sectBegin = sectBegin;
        this.sectEnd = sectEnd;
    }

    @SuppressWarnings("static-access")
    @Override
    public String toString() {
        return "CourseBean [beginDate=" + beginDate + ", classCode="
                + classCode + ", classKeyword=" + classKeyword + ", className="
                + className + ", endDate=" + endDate + ", id=" + id
                + ", lessonNo=" + lessonNo + ", printAddress=" + printAddress
                + ", printTime=" + printTime + ", sectBegin=" + sectBegin
                + ", sectEnd=" + sectEnd + "]";
    }


    /**
     * 按上课开始时间升序
     */
    @Override
    public int compareTo(CourseBean o) {
        // Stays 0 when either start string cannot be parsed, so such a pair compares equal and
        // keeps its relative place in a stable sort.
        int result = 0;
        boolean empty = TextUtils.isEmpty(sectBegin);
        boolean otherEmpty = TextUtils.isEmpty(o.sectBegin);
        if (!empty && !otherEmpty) {
            // Built on each call because SimpleDateFormat keeps mutable parsing state, so
            // concurrent comparisons never share one instance.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // Both strings go through the same formatter and time zone, so the zone cannot
                // change their relative order.
                Date date1 = sdf.parse(sectBegin);
                Date date2 = sdf.parse(o.sectBegin);
                // Equal start times give 0.
                result = date1.compareTo(date2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // A course whose sectBegin is null or empty sorts after every course that has one; two
            // such courses compare equal.
            result = empty == otherEmpty ? 0 : (empty ? 1 : -1);
        }
        // Negative means this course starts first. For example, sectBegin at 08:00:00 against
        // another at 10:00:00 on the same day gives a negative result, so this course sorts ahead.
        return result;
    }
}
