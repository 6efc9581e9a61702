package com.drasato.ucan.bean;

import com.lib.newbie.course.MyEvent;

/**
 * 课表页面(assets dist/schedule)用的一节课, 与日历控件的 MyEvent 字段相同. 以 JSON 传给页面,
 * 页面再把它原样传回详情页.
 */
public class CalendarDetail extends MyEvent {
}
