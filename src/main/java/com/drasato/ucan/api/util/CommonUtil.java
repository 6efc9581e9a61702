/*
 * Path helpers that return null instead of a path when storage is unavailable, so callers must
 * check for null.
 */
package com.drasato.ucan.api.util;

import android.os.Environment;
import android.text.TextUtils;

import com.drasato.ucan.api.BaseApplication;
import com.drasato.ucan.utils.FileUtils;

import java.io.File;

/**
 * 存储路径
 */
public class CommonUtil {

	/** 资料下载目录（以 / 结尾），没有可用的存储时返回 null */
	public static String getDowFilePath() {
		String dir = FileUtils.getDownloadDir();
		// The separator is appended only to a non-empty directory, so a missing directory gives
		// null rather than a bare "/".
		return TextUtils.isEmpty(dir) ? null : dir + File.separator;
	}

	/** SD 卡上的缓存目录，SD 卡不可用时返回 null */
	public static String getCachePathForSd() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		// getExternalCacheDir can still return null after the mounted check, hence the second null
		// test.
		File dir = BaseApplication.getContext().getExternalCacheDir();
		return dir == null ? null : dir.getAbsolutePath();
	}
}
