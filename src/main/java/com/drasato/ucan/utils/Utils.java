/*
 * Static helpers that open system screens through implicit intents (dialer, browser, map), check
 * device state (installed packages, soft keyboard), format values for display and clear three
 * local DAO caches. Each intent helper adds FLAG_ACTIVITY_NEW_TASK so any Context can be passed.
 * Only the map helper catches a missing handler, showing a toast through UIUtils instead.
 */
package com.drasato.ucan.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.drasato.ucan.R;
import com.drasato.ucan.dao.MyMaterialDao;
import com.drasato.ucan.dao.MyTestDao;
import com.drasato.ucan.dao.VideoInfoDao;

import java.sql.SQLException;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 杂项工具：打电话、浏览器、地图、时间显示、文件图标、本地缓存
 */
public class Utils {

	/**
	 * Eleven digits: a leading 1, a second digit from 3 to 9, then nine more; spaces or a country
	 * prefix make it fail.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 拨号界面 */
	public static void startPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 用浏览器打开 */
	public static void startBrows(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 用地图应用显示上课地点 */
	public static void startDitu(Context context, String latitude, String longitude, String address) {
		String place = latitude + "," + longitude;
		String label = address == null ? "" : "(" + address + ")";
		// The same coordinates go in both the geo path and the q query, with the label appended to
		// q; latitude "31.2", longitude "121.5" and a null address give
		// geo:31.2,121.5?q=31.2,121.5.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("geo:" + place + "?q=" + place + Uri.encode(label)));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Without this catch a device with no map app would throw ActivityNotFoundException here.
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			UIUtils.showToastSafe("没有可用的地图应用");
		}
	}

	/** 隐藏软键盘 */
	public static void hidenKeybaod(Context context, View view) {
		InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** 是否已安装该包名的应用 */
	public static boolean isInstallByread(String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which is how false is returned.
			UIUtils.getContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 是否是手机号 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}

	/**
	 * 列表里显示的时间（"yyyy-MM-dd HH:mm:ss"）：今天显示时分，昨天显示"昨天"，一周内显示星期，其余显示日期；
	 * 不能解析时原样显示.
	 */
	public static String showTime(String time) {
		if (time == null) {
			return "";
		}
		Date date = DateUtil.getDate(time);
		// Text that DateUtil cannot parse is shown unchanged rather than blanked.
		if (date == null) {
			return time;
		}
		return DateUtil.getConversationFormatDate(date);
	}

	/** 分享时用的文件类型图标 */
	public static int getIconByExtents(String extension) {
		if (extension == null) {
			return R.drawable.xls;
		}
		// Substring tests run in order and the first hit wins: "docx" maps to word and "pptx" to
		// ppt; null and unmatched extensions both get the xls icon.
		if (extension.contains("mp3")) {
			return R.drawable.mp3;
		} else if (extension.contains("mp4")) {
			return R.drawable.mp4;
		} else if (extension.contains("png")) {
			return R.drawable.png;
		} else if (extension.contains("jpg")) {
			return R.drawable.jpg;
		} else if (extension.contains("gif")) {
			return R.drawable.gif;
		} else if (extension.contains("rar")) {
			return R.drawable.rar;
		} else if (extension.contains("swf")) {
			return R.drawable.swf;
		} else if (extension.contains("wma")) {
			return R.drawable.wma;
		} else if (extension.contains("zip")) {
			return R.drawable.zip;
		} else if (extension.contains("pdf")) {
			return R.drawable.pdf;
		} else if (extension.contains("txt")) {
			return R.drawable.txt;
		} else if (extension.contains("ppt")) {
			return R.drawable.ppt;
		} else if (extension.contains("doc")) {
			return R.drawable.word;
		}
		return R.drawable.xls;
	}

	/** 订阅变化后，清掉本地缓存的资料、测试、视频列表，下次进入时重新从网络取 */
	public static void deleteCachFromDB(Context context) {
		// The deletes run in order; an SQLException from one skips the rest and is only printed.
		try {
			new MyMaterialDao(context).delAll();
			new MyTestDao(context).delAll();
			new VideoInfoDao(context).delAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** 播放时间 毫秒 → [h:]mm:ss */
	public String stringForTime(int timeMs) {
		// The sub-second remainder is dropped: 3723500 ms is 3723 s, giving 1:02:03, while 65000
		// ms gives 01:05 with no hour part.
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
		if (hours > 0) {
			return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		}
		return formatter.format("%02d:%02d", minutes, seconds).toString();
	}
}
