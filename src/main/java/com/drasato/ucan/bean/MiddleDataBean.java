/*
 * Pairs an unread count with a list of unread ItemBean entries. The count is stored independently
 * and is never derived from the list's size.
 */
package com.drasato.ucan.bean;

import java.io.Serializable;
import java.util.List;

public class MiddleDataBean implements Serializable {
	private int unReadCount;
	private List<ItemBean> unReadData;
	
	public int getUnReadCount() {
		return unReadCount;
	}
	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}
	public List<ItemBean> getUnReadData() {
		return unReadData;
	}
	public void setUnReadData(List<ItemBean> unReadData) {
		this.unReadData = unReadData;
	}
}
