/*
 * Checks installation by asking PackageManager for the package and treating NameNotFoundException
 * as not installed.
 */
package com.drasato.ucan.api.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {

	/** 包名为 packageName 的应用是否已安装 */
	public static boolean isAppInstalleds(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
