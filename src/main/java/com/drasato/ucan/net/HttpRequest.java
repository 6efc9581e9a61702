/*
 * Sends GET or POST requests through Volley to the URL and parameters taken from a WebParam. Each
 * response is handed to a HttpRequestListener together with this object's requestId and
 * transmitObject. All instances share one lazily built RequestQueue. For GET the parameters are
 * appended to the query string; for POST they go in the form body through getParams. The callbacks
 * read requestId, transmitObject and params when the response arrives, so set them before calling
 * post or get.
 */
package com.drasato.ucan.net;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evtevia.utils.AppLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Http请求类
 */
public class HttpRequest {
	
	/**
	 * 请求回调接口
	 */
	public interface HttpRequestListener {
		void onErr(int requestId, String response, Object transmitObject);
		void onSuccess(int requestId, String response, Object transmitObject);
	}
	
	private static RequestQueue sQueue;
	private RequestQueue mQueue;
	private String url;
	/**
	 * This initial empty map is replaced in the constructor by the map WebParam returns, and
	 * putParams writes into that replacement.
	 */
	Map<String, String> params = new LinkedHashMap<String, String>();;
	private int requestId;
	Object transmitObject;

	public HttpRequest(Context context, WebParam webParam) {
		// All instances share one Volley queue.
		mQueue = getQueue(context);
		url = webParam.getUrl();
		params = webParam.getParams();
	}


	/**
	 * synchronized so that concurrent first calls build only one queue. The application context
	 * keeps the shared queue from holding on to an Activity.
	 */
	private static synchronized RequestQueue getQueue(Context context) {
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sQueue;
	}

	public Object getTransmitObject() {
		return transmitObject;
	}

	public void setTransmitObject(Object transmitObject) {
		this.transmitObject = transmitObject;
	}

	public int getRequestId() {
		return requestId;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public void post(final HttpRequestListener listener) {
		request(Method.POST, listener);
	}

	public void get(final HttpRequestListener listener) {
		request(Method.GET, listener);
	}

	private void request(int type, final HttpRequestListener listener) {
		String requestUrl = url;
		// Only GET folds the parameters into the URL. For example, base path /list with {page=2}
		// becomes /list?page=2, and Uri.Builder encodes keys and values.
		if (type == Method.GET && params != null && !params.isEmpty()) {
			Uri.Builder builder = Uri.parse(url).buildUpon();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				builder.appendQueryParameter(entry.getKey(), entry.getValue());
			}
			requestUrl = builder.build().toString();
		}
		StringRequest postRequest = new StringRequest(type, requestUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("Response", response);
						AppLog.d("http", "返回的结果：" + response);
						// Volley delivers this on the main thread, so the listener may touch views
						// directly.
						listener.onSuccess( requestId, response, transmitObject);

					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						AppLog.d("http", "返回的结果：" + error);
						// If Volley passes a null error, the listener still gets a non-null
						// message.
						if(error!=null){
							listener.onErr(requestId, error.toString(), transmitObject);}
						else{
							listener.onErr(requestId, "网络异常", transmitObject);
						}
					}
				}
		) {
			@Override
			protected Map<String, String> getParams() {
				AppLog.d("http", "请求的地址：" + url);
				AppLog.d("http", "请求的参数：" + params.toString());
				return params;
			}
		};


		// add returns at once; the request runs on Volley's worker threads and one of the two
		// listeners fires later.
		mQueue.add(postRequest);
	}
	public void putParams(String key,String val){
		params.put(key,val);
	}
}
