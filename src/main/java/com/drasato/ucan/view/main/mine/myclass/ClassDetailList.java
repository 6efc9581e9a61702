package com.drasato.ucan.view.main.mine.myclass;

import java.util.List;

/**
 * class:分组信息类.
 */
public class ClassDetailList {

	// 组元素名称
	private String groupName;
	// 组元素数组
	private List<ClassDetailBean> mlist;

	/**
	 * @return the groupName
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * @param groupName
	 *            the groupName to set
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * @return the mlist
	 */
	public List<ClassDetailBean> getMlist() {
		return mlist;
	}

	/**
	 * @param mlist
	 *            the mlist to set
	 */
	public void setMlist(List<ClassDetailBean> mlist) {
		this.mlist = mlist;
	}

	/**
	 * The list is kept as passed, not copied; ClassExpandAdapter calls size() on it, so an empty
	 * group needs an empty list, not null.
	 */
	public ClassDetailList(String groupName, List<ClassDetailBean> mlist) {
		super();
		this.groupName = groupName;
		this.mlist = mlist;
	}

}
