/*
 * Converts a server JSON response into grouped subscription data. When State is "1", the Data
 * array is parsed into SubscriptionFileBean objects and passed to SubGroupDate.convertData. The
 * result is kept in a static field and returned.
 */
package com.drasato.ucan.view.mysubscription;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.adapter.mysubsrciption.SubscriptionFileBean;

import java.util.ArrayList;
import java.util.List;

public class SubDataListFilter {
	
	private static List<SubscriptionGRoupBean> data;
	
	
	public static List<SubscriptionGRoupBean> GetMyClassData(JSONObject dataJson) {
		StringBuffer sb = new StringBuffer();
		
		List<SubscriptionFileBean> resList = new ArrayList<SubscriptionFileBean>();
		
		String state = dataJson.getString("State");
		String error = dataJson.getString("Error");
		if(state.equals("1")) {
			try {
				JSONArray dataList = dataJson.getJSONArray("Data");
				resList = JSON.parseArray(dataList.toJSONString(), SubscriptionFileBean.class);
			} catch (Exception e) {}
		} else {
			sb.append("myresource："+error).append("\r\n");
		}
		if(resList != null) {
			data = SubGroupDate.convertData(resList);
		}
		// If convertData is skipped, this returns whatever an earlier call stored, or null if none
		// did.
		return data;
	}
}
