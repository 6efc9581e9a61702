/*
 * Simple string checks: a blank test, a mobile check handed to Utils, and an email pattern match.
 */
package com.drasato.ucan.api.util;

import com.drasato.ucan.utils.Utils;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class StringUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** null、空串或只有空白时为空 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 手机号（同 utils.Utils.isMobileNO） */
	public static boolean isMobileNO(String mobiles) {
		return Utils.isMobileNO(mobiles);
	}

	/** 邮箱格式 */
	public static boolean checkEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
