/*
 * Thin wrappers over DateUtil that fix the full date-time pattern for formatting and leave parsing
 * to DateUtil.getDate.
 */
package com.drasato.ucan.view.mysubscription;

import com.drasato.ucan.utils.DateUtil;

import java.util.Date;

/**
 * 订阅文件分享时间（yyyy-MM-dd HH:mm:ss）与 Date 互转
 */
public class MyDateUtil {

	public static String dateToStrLong(Date date) {
		return DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
	}

	/** 解析不了时为 null */
	public static Date strToDateLong(String str) {
		return DateUtil.getDate(str);
	}
}
