package com.drasato.ucan.view.main.mine.myclass;

import com.drasato.ucan.bean.XClassDetailBean;

/**
 * 班级详情的一个分组(上课日与其资源), 即 ClassDetailList 之于 MyClassDetailBean.
 * 字段与 XClassDetailBean 相同, 直接沿用.
 */
public class MyClassDetailList extends XClassDetailBean {
}
