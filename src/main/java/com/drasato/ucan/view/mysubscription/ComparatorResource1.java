/*
 * Sorts SubscriptionFileBean objects so the most recent share time comes first. Each share time is
 * parsed as "yyyy-MM-dd HH:mm:ss", and the second date is compared against the first.
 */
package com.drasato.ucan.view.mysubscription;

import com.lidroid.xutils.util.LogUtils;
import com.drasato.ucan.adapter.mysubsrciption.SubscriptionFileBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * 将资源按分享时间(最近时间开始)排序
 */
public class ComparatorResource1 implements Comparator<Object> {

	@Override
	public int compare(Object str1, Object str2) {
		SubscriptionFileBean bean1 = (SubscriptionFileBean) str1;
		SubscriptionFileBean bean2 = (SubscriptionFileBean) str2;
		
		// Stays 0 if either string fails to parse, so that pair is treated as equal.
		int index = 0;
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d1 = f.parse(bean1.getShareTime());
			Date d2 = f.parse(bean2.getShareTime());
			// The order is reversed (d2 against d1), so a later date gives a negative result and
			// sorts earlier.
			index = d2.compareTo(d1);
		} catch (ParseException e) {
			LogUtils.e(e.getMessage());
		}
		return index;
	}
}
