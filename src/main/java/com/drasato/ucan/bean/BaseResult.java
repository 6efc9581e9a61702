package com.drasato.ucan.bean;

/**
 * Shared response fields. Subclasses add a typed Data. Unset ints read 0 and Error reads null.
 */
public class BaseResult {
	/**
	 * @return the state
	 */
	public int getState() {
		return State;
	}

	/**
	 * @return the dataCount
	 */
	public int getDataCount() {
		return DataCount;
	}

	/**
	 * @return the error
	 */
	public String getError() {
		return Error;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(int state) {
		State = state;
	}

	/**
	 * @param dataCount the dataCount to set
	 */
	public void setDataCount(int dataCount) {
		DataCount = dataCount;
	}

	/**
	 * @param error the error to set
	 */
	public void setError(String error) {
		Error = error;
	}

	private int State;

	private int DataCount;

	private String Error;
}
