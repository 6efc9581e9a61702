/*
 * Sends GET or multipart POST requests with android-async-http. One static AsyncHttpClient serves
 * every instance. The URL, string parameters and files come from a WebParam, and each call copies
 * them into a fresh RequestParams. post also attaches every file as an image/jpeg part. Both
 * methods tag the handler with the calling Context's class name and pass results to the same
 * listener interface HttpRequest uses. A successful response with an empty body goes to onErr as
 * "empty response".
 */
package com.drasato.ucan.net;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evtevia.utils.AppLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

public class HttpRequest2 {
	
	private String url;
	private Map<String,String> paramsMap = new LinkedHashMap<String,String>();
	private Map<String,File> files = new LinkedHashMap<String,File>();
	private int requestId;
	private Object transmitObject;
	private Context context;

	/**
	 * A single static client, so every instance shares its connection settings and thread pool.
	 */
	public static AsyncHttpClient client = new AsyncHttpClient();
	
	public HttpRequest2(Context context,WebParam webParam) {
		url = webParam.getUrl();
		// Both maps come straight from WebParam, which replaces the empty LinkedHashMaps the
		// fields start with.
		paramsMap = webParam.getParams();
		files = webParam.getFiles();
		this.context=context;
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

	public void post(final HttpRequest.HttpRequestListener listener) {

		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A null body is treated as "", so it takes the empty-response branch below. Bytes
				// are decoded with the platform default charset.
				String res = responseBody == null ? "" : new String(responseBody);
				AppLog.d("http","返回的结果："+res);
				// An empty body on success is reported through onErr.
				if (!TextUtils.isEmpty(res)) {
					listener.onSuccess(requestId, res, transmitObject);
				} else {
					listener.onErr(requestId, "empty response", transmitObject);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				AppLog.d("http","返回的结果："+error.toString());
				listener.onErr(requestId, error.toString(), transmitObject);
			}
		};
		RequestParams params = new RequestParams();

		// RequestParams is built when post is called, so putParams must come before post to be
		// sent.
		Set<String> keySet = paramsMap.keySet();
		for(String string:keySet){
			params.put(string, paramsMap.get(string));
		}

		Set<String> filekeySet = files.keySet();
		for(String string:filekeySet){
			try {
				// Every file is labelled image/jpeg whatever its type, and the part uses the
				// file's own name. A FileNotFoundException is only printed, that file is left out,
				// and the request is still sent.
				params.put(string, files.get(string), "image/jpeg",files.get(string).getName());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		AppLog.d("http","请求的地址："+url);
		AppLog.d("http","请求的参数："+params.toString());
		// The tag is the caller's class name, so every request made from one screen shares one tag
		// in the client.
		handler.setTag(context.getClass().getName());
		AppLog.d("long","context.getClass().getName():"+ context.getClass().getName());

		// Returns at once; the handler is called later with the outcome.
		client.post(url, params, handler);
	}
	
	public void get(final HttpRequest.HttpRequestListener listener) {
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Behaves like post's success handler but without logging the body.
				String res = responseBody == null ? "" : new String(responseBody);
				
				if (!TextUtils.isEmpty(res)) {
					listener.onSuccess(requestId, res, transmitObject);
				} else {
					listener.onErr(requestId, "empty response", transmitObject);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				// A GET failure without a body reports the error text; with a body, onErr gets
				// the body text rather than the error text that post reports.
				if(responseBody!=null){
					String res = new String(responseBody);
					listener.onErr(requestId, res, transmitObject);
				} else {
					// String.valueOf turns a null Throwable into the text "null" rather than
					// throwing.
					listener.onErr(requestId, String.valueOf(error), transmitObject);
				}
			}
		};
		// Only string parameters are copied; any files from WebParam are not sent by get.
		RequestParams params = new RequestParams();

		Set<String> keySet = paramsMap.keySet();
		for(String string:keySet){
			params.put(string, paramsMap.get(string));
		}
		AppLog.d("http","请求的地址："+url);
		AppLog.d("http","请求的参数："+params.toString());

		handler.setTag(context.getClass().getName());
		AppLog.d("long","context.getClass().getName():"+ context.getClass().getName());

		// The client encodes params into the query string of the GET URL.
		client.get(url, params, handler);
	}

	public void putParams(String key,String val){
		paramsMap.put(key,val);
	}
}
