/*
 * Base for request objects. Each one builds its own HttpRequests with itself as the callback, and
 * passes request-handler and no-network calls on to an optional IBaseBusiness listener. Subclasses
 * supply startRequest. mapToRequestParams turns a string map into body parameters, and recycle
 * drops both references.
 */
package com.drasato.ucan.api.business;

import com.lidroid.xutils.http.RequestParams;
import com.drasato.ucan.api.network.http.HttpRequests;
import com.drasato.ucan.api.network.http.IHttpRequest;

import java.util.Map;
import java.util.Set;

public abstract class BaseBusiness implements IHttpRequest{
	protected HttpRequests mHttpRequest = null;
	protected IBaseBusiness iBaseBusiness = null;
	protected int requestCode;

	public BaseBusiness() {
		this.mHttpRequest = new HttpRequests(this);
	}

	public BaseBusiness(IBaseBusiness iBaseBusiness) {
		this.iBaseBusiness = iBaseBusiness;
		this.mHttpRequest = new HttpRequests(this);
	}
	
	public BaseBusiness(IBaseBusiness iBaseBusiness, int requestCode) {
		this.iBaseBusiness = iBaseBusiness;
		this.mHttpRequest = new HttpRequests(this);
		// The request code goes to the HttpRequests object through its setter.
		this.mHttpRequest.setRequestCode(requestCode);
	}

	@Override
	public void requestHandler(Object obj) {
		if (iBaseBusiness != null) {
			iBaseBusiness.requestHandler(obj);
		}
	}

	@Override
	public void noNetWork() {
		// With no listener, as after recycle, a no-network signal is simply ignored.
		if(iBaseBusiness!=null){
			iBaseBusiness.setNetWork();
		}
		
	}

	public void recycle() {
		// Once both are cleared, the forwarding methods above skip their calls.
		mHttpRequest = null;
		iBaseBusiness = null;
	}

	public RequestParams mapToRequestParams(Map<String, String> paramsMap) {
		// A null map gives null rather than empty params, while an empty map gives a RequestParams
		// with no entries.
		if (paramsMap == null) {
			return null;
		}
		RequestParams params = new RequestParams();
		Set<String> set = paramsMap.keySet();
		for (String setname : set) {
			// Each key becomes one body parameter with its value, e.g. {name=a} adds name=a.
			params.addBodyParameter(setname, paramsMap.get(setname));
		}
		return params;
	}

	@Override
	public abstract void startRequest();

}
