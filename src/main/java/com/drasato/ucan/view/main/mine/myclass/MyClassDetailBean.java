package com.drasato.ucan.view.main.mine.myclass;

import com.drasato.ucan.bean.ItemBean;

/**
 * 班级详情里的一项资源(课件, 测试或视频), fastjson 从 Data[i].resources 解析.
 * 字段与首页的 ItemBean 相同, 直接沿用.
 */
@SuppressWarnings("serial")
public class MyClassDetailBean extends ItemBean {

	public MyClassDetailBean() {
		super();
	}
}
