package com.drasato.ucan.api.util;

import java.util.Date;

/**
 * 日期格式化（格式化本身用 utils.DateUtil.formatDate）
 */
public class DateUtil {

	/** 按 format 格式化 date */
	public static String getDateStr(Date date, String format) {
		return com.drasato.ucan.utils.DateUtil.formatDate(date, format);
	}

	/** 当前时间，yyyy-MM-dd HH:mm:ss */
	public static String getSysDateTimeStr() {
		return getDateStr(new Date(), "yyyy-MM-dd HH:mm:ss");
	}
}
