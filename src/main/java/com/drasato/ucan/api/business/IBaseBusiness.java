/*
 * Listener that a business object reports to: success with or without an error code, failure, raw
 * request data and the no-network case.
 */
package com.drasato.ucan.api.business;

public interface IBaseBusiness {
	
	/**
	 * 业务逻辑成功
	 */
	void onBusinessSucc(int requestCode, Object obj);

	void onBusinessSucc(int requestCode, Object obj,Object errorCode);
	


	/**
	 * 业务逻辑失败
	 * 
	 */
	void onBusinessFail(int requestCode, Object resultData);

	void requestHandler(Object requestData);
	void setNetWork();
}
