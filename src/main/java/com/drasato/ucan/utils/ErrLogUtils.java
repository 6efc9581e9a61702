/*
 * Sends an error report as a POST to a mail-sending endpoint. The request carries a fixed
 * recipient list, the given title and content, and an app name.
 */
package com.drasato.ucan.utils;

import android.content.Context;

import com.drasato.ucan.net.HttpRequest;
import com.drasato.ucan.net.HttpRequest2;
import com.drasato.ucan.net.WebParam;

public class ErrLogUtils {

	public static void sendErr2Email(Context context,String exText){
	}


	public static void requestToEmai(Context context,String title,String content){
		// The address is a setting (system property "ucan.errlog.host"); runs and tests point it here.
		WebParam webParam=new WebParam("http://"+System.getProperty("ucan.errlog.host", "203.0.113.10")+"/commonweb/sendEmail");

		webParam.put("addrs", "errlog@mail.example");
		webParam.put("title", title);
		webParam.put("content", content);
		webParam.put("appName", "com.drasato.ucan2");
		HttpRequest2 httpRequest2=new HttpRequest2(context, webParam);
		// Both callbacks are empty, so the caller never learns whether the report was sent.
		httpRequest2.post(new HttpRequest.HttpRequestListener() {
			@Override
			public void onSuccess(int requestId, String response, Object transmitObject) {

			}

			@Override
			public void onErr(int requestId, String err, Object transmitObject) {

			}
		});
	}

}
