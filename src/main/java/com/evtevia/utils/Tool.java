/*
 * Gives access to the app's ucan_prefs preference file and to its own version code and name from
 * PackageManager. getPackageInfo returns null when the package name is not found, and the two
 * version getters map that to 0 or an empty string.
 */
package com.evtevia.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 常用工具：偏好设置、版本信息
 */
public class Tool {

	private static final String PREFS_NAME = "ucan_prefs";

	/**
	 * Builds a new wrapper on each call; every wrapper reads and writes the same file.
	 */
	public static SharePreferenceUtil getSharePreferenceUtil(Context context) {
		return new SharePreferenceUtil(context, PREFS_NAME);
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}
}
