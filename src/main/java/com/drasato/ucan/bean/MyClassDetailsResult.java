/*
 * Holds a list of class records on top of BaseResult, with one derived value: getClassDate
 * reformats the begin and end date strings through DateUtil and joins them into one range text.
 * Every other member stores and returns its value unchanged.
 */
package com.drasato.ucan.bean;

import com.drasato.ucan.utils.DateUtil;

import java.util.List;

public class MyClassDetailsResult extends BaseResult {

    /**
     * Null until set; the list reference is kept as given.
     */
    private List<MyClassDetails> Data;

    public void setData(List<MyClassDetails> Data) {
        this.Data = Data;
    }

    public List<MyClassDetails> getData() {
        return Data;
    }

    public static class MyClassDetails {

        private String ClassCode;
        private String ClassName;
        /**
         * Fee is a float, so amounts with fractions are held only approximately and should not be
         * compared for exact equality.
         */
        private float Fee;
        /**
         * Dates are kept as unparsed strings; only getClassDate reformats BeginDate and EndDate,
         * and the effective dates are never reformatted here.
         */
        private String BeginDate;
        private String EndDate;
        private String bVideoClass;
        private String EffectiveBeginDate;
        private String EffectiveEndDate;
        private String ClassTypeCode;
        /**
         * The getter for this boolean is named isIsPublish, following the field name as it stands.
         */
        private boolean IsPublish;

        private String PrintTime;
        private String PrintAddress;
        private String AreaCode;
        private String nClassCombine;

        /**
         * Plain int with no mapping of values to meanings here.
         */
        private int ClassStatus;
        private int Id;
        private int SchoolId;

        public int getSchoolId() {
            return SchoolId;
        }

        public void setSchoolId(int schoolId) {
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

        public float getFee() {
            return Fee;
        }

        public void setFee(float fee) {
            Fee = fee;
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

        public String getbVideoClass() {
            return bVideoClass;
        }

        public void setbVideoClass(String bVideoClass) {
            this.bVideoClass = bVideoClass;
        }

        public String getEffectiveBeginDate() {
            return EffectiveBeginDate;
        }

        public void setEffectiveBeginDate(String effectiveBeginDate) {
            EffectiveBeginDate = effectiveBeginDate;
        }

        public String getEffectiveEndDate() {
            return EffectiveEndDate;
        }

        public void setEffectiveEndDate(String effectiveEndDate) {
            EffectiveEndDate = effectiveEndDate;
        }

        public String getClassTypeCode() {
            return ClassTypeCode;
        }

        public void setClassTypeCode(String classTypeCode) {
            ClassTypeCode = classTypeCode;
        }

        public boolean isIsPublish() {
            return IsPublish;
        }

        public void setIsPublish(boolean isPublish) {
            IsPublish = isPublish;
        }

        public String getPrintTime() {
            return PrintTime;
        }

        public void setPrintTime(String printTime) {
            PrintTime = printTime;
        }

        public String getPrintAddress() {
            return PrintAddress;
        }

        public void setPrintAddress(String printAddress) {
            PrintAddress = printAddress;
        }

        public String getAreaCode() {
            return AreaCode;
        }

        public void setAreaCode(String areaCode) {
            AreaCode = areaCode;
        }

        public String getnClassCombine() {
            return nClassCombine;
        }

        public void setnClassCombine(String nClassCombine) {
            this.nClassCombine = nClassCombine;
        }

        public int getClassStatus() {
            return ClassStatus;
        }

        public void setClassStatus(int classStatus) {
            ClassStatus = classStatus;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        /**
         * Passes each stored date string to DateUtil.getDateStr with yyyy-MM-dd HH:mm:ss as the
         * input pattern and yyyy/MM/dd as the output pattern, then joins the two results with one
         * hyphen and no spaces. It reads BeginDate and EndDate on every call, so it reflects the
         * latest setter values. If either call yields null, Java string concatenation writes the
         * text null in that place rather than throwing.
         */
        public String getClassDate() {
            String begin = DateUtil.getDateStr(BeginDate, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd");
            String end = DateUtil.getDateStr(EndDate, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd");
            return begin + "-" + end;
        }
    }
}
