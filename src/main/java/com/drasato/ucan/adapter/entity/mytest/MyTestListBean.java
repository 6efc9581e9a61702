package com.drasato.ucan.adapter.entity.mytest;

import com.drasato.ucan.bean.ItemBean;

/**
 * 我的测试列表的一项. 测试字段(id, exam_id, paper_id, test_name, answer_state, submit_state,
 * r_flag, end_time ...)与 ItemBean 相同, 直接沿用; 订阅号里的测试另带订阅文件 id.
 * 以 Serializable 放进 Bundle 传给测试页面.
 */
@SuppressWarnings("serial")
public class MyTestListBean extends ItemBean {
	private String subFileId;// 订阅文件 Id

	public MyTestListBean() {
		super();
	}

	public String getSubFileId() {
		return subFileId;
	}

	public void setSubFileId(String subFileId) {
		this.subFileId = subFileId;
	}
}
