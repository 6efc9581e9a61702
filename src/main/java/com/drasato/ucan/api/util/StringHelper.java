/*
 * Converts Chinese text to pinyin through PinYinUtil, either as one lowercase string or as
 * uppercase initials built one character at a time.
 */
package com.drasato.ucan.api.util;

import com.drasato.ucan.utils.PinYinUtil;

import java.util.Locale;

/**
 * 汉字转拼音（转换用 utils.PinYinUtil）
 */
public class StringHelper {

	/** 小写全拼，不带声调，去掉空白；例如 "李雷" → "lilei" */
	public static String getPingYin(String str) {
		return PinYinUtil.getPinYin(str).toLowerCase(Locale.ROOT);
	}

	/** 每个字拼音的首字母，大写；例如 "李雷" → "LL" */
	public static String getPinYinHeadChar(String str) {
		StringBuilder sb = new StringBuilder();
		if (str != null) {
			for (char c : str.toCharArray()) {
				String pinyin = PinYinUtil.getPinYin(String.valueOf(c));
				// A character whose pinyin comes back empty adds no letter, so the result can be
				// shorter than the input.
				if (pinyin.length() > 0) {
					sb.append(pinyin.charAt(0));
				}
			}
		}
		return sb.toString().toUpperCase(Locale.ROOT);
	}
}
