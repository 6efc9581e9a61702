/*
 * Finds where downloaded material is stored and guesses a file's MIME type. getDownloadDir prefers
 * the app's external Downloads folder and falls back to internal storage, while getMIMEType checks
 * a fixed extension table before asking Android's MimeTypeMap.
 */
package com.drasato.ucan.utils;

import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.drasato.ucan.BaseApplication;

import java.io.File;
import java.util.Locale;

/**
 * 文件：下载目录、MIME类型
 */
public class FileUtils {

	/** 资料下载目录（应用自己的目录，不存在时创建），取不到时返回空串 */
	public static String getDownloadDir() {
		Context context = BaseApplication.getContext();
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		// getExternalFilesDir returns null when external storage is unavailable; then a "download"
		// folder under internal files is used.
		if (dir == null) {
			dir = new File(context.getFilesDir(), "download");
		}
		// "" is returned only when the folder is missing and mkdirs fails.
		if (!dir.exists() && !dir.mkdirs()) {
			return "";
		}
		return dir.getAbsolutePath();
	}

	/** 按扩展名取 MIME 类型，不认识的返回 星/星 */
	public static String getMIMEType(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		if (dot < 0 || dot == name.length() - 1) {
			return "*/*";
		}
		// Lowercasing makes "Report.PDF" match "pdf"; Locale.US avoids locale-specific case rules.
		String ext = name.substring(dot + 1).toLowerCase(Locale.US);
		String[][] table = {
				{"doc", "application/msword"},
				{"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
				{"xls", "application/vnd.ms-excel"},
				{"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
				{"ppt", "application/vnd.ms-powerpoint"},
				{"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
				{"pdf", "application/pdf"},
				{"txt", "text/plain"},
				{"zip", "application/zip"},
				{"rar", "application/x-rar-compressed"},
				{"swf", "application/x-shockwave-flash"},
				{"mp3", "audio/mpeg"},
				{"wma", "audio/x-ms-wma"},
				{"mp4", "video/mp4"},
				{"png", "image/png"},
				{"jpg", "image/jpeg"},
				{"jpeg", "image/jpeg"},
				{"gif", "image/gif"},
		};
		// Listed extensions always use the table value, even where MimeTypeMap would answer
		// differently.
		for (String[] row : table) {
			if (row[0].equals(ext)) {
				return row[1];
			}
		}
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		return type == null ? "*/*" : type;
	}
}
