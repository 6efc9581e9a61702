/*
 * Converts Chinese text to uppercase pinyin without tone marks, skipping whitespace and keeping
 * other characters.
 */
package com.drasato.ucan.utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtil {

	public static String getPinYin(String hanzi) {
		String pinyin = "";
		if (!TextUtils.isEmpty(hanzi)) {
			HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
			format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
			format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			char[] arr = hanzi.toCharArray();
			for (int i = 0; i < arr.length; i++) {
				if (Character.isWhitespace(arr[i])) {
					continue;
				}
				// Characters up to 127 are copied unchanged, so ASCII letters keep their case;
				// other characters are looked up. A character with several readings takes the
				// first, and one with no reading or a format error is copied as is. Example: 你 ab
				// gives NIab.
				if (arr[i] > 127) {
					try {
						String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i], format);
						if (temp == null) {
							pinyin += arr[i];
						} else {
							pinyin += temp[0];
						}
					} catch (BadHanyuPinyinOutputFormatCombination e) {
						e.printStackTrace();
						pinyin += arr[i];
					}
				} else {
					pinyin += arr[i];
				}
			}
		}
		return pinyin;
	}
}
