package com.drasato.ucan.view.main.mine.myclass;

import com.drasato.ucan.bean.CourseBean;

/**
 * ClassExpandAdapter 的一门课(课程关键字与班级名). 字段与课程表的 CourseBean 相同, 直接沿用.
 */
@SuppressWarnings("serial")
public class ClassDetailBean extends CourseBean {
}
