package com.drasato.ucan.bean;

/**
 * 课表接口(GetStudentLessonEntityList)返回的一节课. 字段与 CourseBean 相同
 * (Id, SectBegin, SectEnd, ClassName, ClassCode, PrintAddress, LessonNo ...), 故直接沿用.
 */
@SuppressWarnings("serial")
public class CalendarResult extends CourseBean {

	public CalendarResult() {
		super();
	}
}
