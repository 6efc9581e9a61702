package com.drasato.ucan.bean;

/**
 * Response whose Data is a single boolean, false until set.
 */
public class BaseBooleanResult extends BaseResult{
	
	
	private boolean Data;

	/**
	 * @param data the data to set
	 */
	public void setData(boolean data) {
		Data = data;
	}

	/**
	 * @return the data
	 */
	public boolean getData() {
		return Data;
	}

}
