/*
 * Maps course and subject names to a one-character label and to drawable resources, using
 * substring or exact matching. Each method tests its keywords in a fixed order and the first hit
 * wins, so a name containing several keywords takes the earliest one's result. Null or empty input
 * returns the default.
 */
package com.drasato.ucan.utils;

import android.text.TextUtils;

import com.drasato.ucan.R;

public class ClassUtil {
	/**
	 * 根据课程名获取课程关键字
	 */
	public static String getKeywordExtract(String className) {

		// This is the default label for names that match nothing. Example: a name containing both
		// 联报 and 数学 returns 联, since 联报 is checked first.
		String tip="课";
		if (!TextUtils.isEmpty(className)) {
			if (className.contains("联报")) {
				tip="联";
			}else if (className.contains("专项")) {
				tip="专";
			}else if (className.contains("优才")) {
				tip="优";
			}else if (className.contains("文综")) {
				tip="综";
			}else if (className.contains("地理")) {
				tip="地";
			}else if (className.contains("历史")) {
				tip="史";
			}else if (className.contains("政治")) {
				tip="政";
			}else if (className.contains("数学")) {
				tip="数";
			}else if (className.contains("语文")) {
				tip="语";
			}else if (className.contains("英语")) {
				tip="英";
			}else if (className.contains("物理")) {
				tip="物";
			}else if (className.contains("化学")) {
				tip="化";
			}else if (className.contains("生物")) {
				tip="生";
			}else if (className.contains("港")) {
				tip="港";
			}else if (className.contains("全日制")) {
				tip="全";
			}
		}
		return tip;
	}

	/**
	 * 根据课程名获取默认头像背景资源
	 */
	public static int getIconByClassName(String className) {

		// Defaults to circle_1. Several circles are shared by more than one keyword; for example,
		// 联报 and 物理 both give circle_2.
		int icon=R.drawable.circle_1;
		if (!TextUtils.isEmpty(className)) {
			if (className.contains("联报")) {
				icon=R.drawable.circle_2;
			}else if (className.contains("专项")) {
				icon=R.drawable.circle_4;
			}else if (className.contains("优才")) {
				icon=R.drawable.circle_5;
			}else if (className.contains("文综")) {
				icon=R.drawable.circle_6;
			}else if (className.contains("地理")) {
				icon=R.drawable.circle_7;
			}else if (className.contains("历史")) {
				icon=R.drawable.circle_8;
			}else if (className.contains("政治")) {
				icon=R.drawable.circle_9;
			}else if (className.contains("数学")) {
				// A name whose first match is 语文 keeps circle_1. Because the chain stops here, a
				// name holding both 语文 and 英语 also gets circle_1 rather than circle_3.
				icon=R.drawable.circle_10;
			}else if (className.contains("语文")) {

			}else if (className.contains("英语")) {
				icon=R.drawable.circle_3;
			}else if (className.contains("物理")) {
				icon=R.drawable.circle_2;
			}else if (className.contains("化学")) {
				icon=R.drawable.circle_4;
			}else if (className.contains("生物")) {
				icon=R.drawable.circle_5;
			}else if (className.contains("港")) {
				icon=R.drawable.circle_6;
			}else if (className.contains("全日制")) {
				icon=R.drawable.circle_7;
			}
		}
		return icon;
	}

	/**
	 * 根据科目获取图标资源
	 */
	public static int getIconBySub(String sub) {

		// Unlike the other two methods, most checks here use equals, so sub must be exactly the
		// keyword. Only 课 is a substring test, so any sub containing 课 that isn't exactly 联 gets
		// ke.
		int icon=R.drawable.quanbu;
		if (!TextUtils.isEmpty(sub)) {
			if (sub.equals("联")) {
				icon=R.drawable.lian;
			}else if (sub.contains("课")) {
				icon=R.drawable.ke;
			}else if (sub.equals("专项")) {
				icon=R.drawable.zhuan;
			}else if (sub.equals("优才")) {
				icon=R.drawable.you;
			}else if (sub.equals("港")) {
				icon=R.drawable.gang;
			}else if (sub.equals("全")) {
				icon=R.drawable.quan;
			}else if (sub.equals("全部")) {

			}else if (sub.equals("文综")) {
				icon=R.drawable.wenzong;
			}else if (sub.equals("地理")) {
				icon=R.drawable.dili;
			}else if (sub.equals("历史")) {
				icon=R.drawable.lishi;
			}else if (sub.equals("政治")) {
				icon=R.drawable.zhengzhi;
			}else if (sub.equals("数学")) {
				icon=R.drawable.shuxue;
			}else if (sub.equals("语文")) {
				icon=R.drawable.yuwen;
			}else if (sub.equals("英语")) {
				icon=R.drawable.yingyu;
			}else if (sub.equals("物理")) {
				icon=R.drawable.wuli;
			}else if (sub.equals("化学")) {
				icon=R.drawable.huaxue;
			}else if (sub.equals("生物")) {
				icon=R.drawable.shengwu;
			}else if (sub.equals("其他")) {
				icon=R.drawable.ke;
			}else if (sub.equals("订阅")) {
				icon=R.drawable.dingyue_b;
			}
		}
		return icon;

	}
}
