package com.drasato.ucan.bean;

import java.util.List;

/**
 * BaseResult holding a CalendarResult list; Data is null until set.
 */
public class CelandarListResult extends BaseResult{
	
	
	/**
	 * @param data the data to set
	 */
	public void setData(List<CalendarResult> data) {
		Data = data;
	}
	/**
	 * @return the data
	 */
	public List<CalendarResult> getData() {
		return Data;
	}
	private List<CalendarResult> Data;

}
