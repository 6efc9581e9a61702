/*
 * Converts a string to upper-case pinyin without tone marks, dropping whitespace. Characters above
 * 127 go through pinyin4j, and only the first reading is kept, so "中 a" becomes "ZHONGA".
 * Characters it cannot convert, and every ASCII character, are copied unchanged. Null or empty
 * input returns "".
 */
package com.drasato.ucan.adapter.mysubsrciption;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转大写拼音（不带声调）
 *
 */
public class PinYinUtil {   
    public static String getPinYin(String inputString){  
        // Stays "" for null or empty input, which skips the whole loop.
        String output = "";  
        
        if(!TextUtils.isEmpty(inputString)){  
        	HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();  
        	format.setCaseType(HanyuPinyinCaseType.UPPERCASE);  
        	format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);  
        	// 转成char数组  
        	char[] pinInputString = inputString.toCharArray();  
        	for(int i = 0;i < pinInputString.length;i++){  
        		if (Character.isWhitespace(pinInputString[i])) { //去掉多余空格  
					continue;  
				}  
        		// Only non-ASCII characters are looked up; letters and digits such as "12.3" pass
        		// straight through.
        		if (pinInputString[i] > 127) {
					// 转成特定格式的拼音  
					try{  
						String[] temp = PinyinHelper.toHanyuPinyinStringArray(pinInputString[i], format);// 对char数组转化特定格式的拼音  
						// pinyin4j returns null for characters that are not Chinese, such as
						// full-width punctuation, so those are kept as they are.
						if(temp==null){  
							output += pinInputString[i];  
							continue;  
						}  
						// A character with several readings keeps only the first one pinyin4j
						// lists.
						output += temp[0];  
					}catch(BadHanyuPinyinOutputFormatCombination e){  
						e.printStackTrace();  
						output += pinInputString[i];  
					}  
				}else { //非汉字拼音，如abc或者12.3之类的  
           			output += pinInputString[i];  
       			}  
        	}  
        }       
        return output;  
    }  
}
