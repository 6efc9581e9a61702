/*
 * Static helpers that parse and format date strings with SimpleDateFormat, turn millisecond counts
 * into mm:ss text, and label a date for a conversation list. The labels are today, yesterday,
 * within the last week, or older. judgeDate does the classifying, and getConversationFormatDate
 * picks a format from its result. Every method builds a fresh formatter, so no formatter state is
 * shared between calls. The parsing helpers print a ParseException and return null or false rather
 * than throw it.
 */
package com.drasato.ucan.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 类说明 时间工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

	public final static  String yyyyMMddHHmmssS="yyyy-MM-dd HH:mm:ss.S";
	/**今天--用数值表示*/
	private static final int TODAY = 1;

	/**昨天--用数值表示*/
	private static final int YESTERDAY = 2;

	/**最近7天--用数值表示*/
	private static final int LASTWEEK = 3;

	/**全部--用数值表示*/
	private static final int OTHER = 10;

	/**
	 * Despite the name, this returns the current date and time down to seconds, in the default
	 * time zone.
	 */
	public static String getToday(){
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		return fmt.format(date);


	}


	/**
	 * 格式化时间
	 * @param intPlayTime
	 * @param intDuration
	 * @return
	 */
	public static String formatTime(int intPlayTime,int intDuration){

		// Both inputs are milliseconds, and minutes are not wrapped into hours. Example: 65000 and
		// 3725000 give 01:05/62:05.
		int minute=intPlayTime/1000/60;
		int second=intPlayTime/1000%60;

		int minute2=intDuration/1000/60;
		int second2=intDuration/1000%60;
		String durationTime="";
		String playTime="";
		// Single digits get a leading zero; two or more digits are left as they are.
		if (minute2<10) {
			durationTime="0";
		}
		durationTime+=minute2+":";
		if (second2<10) {
			durationTime+="0";
		}
		durationTime+=second2;


		if (minute<10) {
			playTime="0";
		}
		playTime+=minute+":";
		if (second<10) {
			playTime+="0";
		}
		playTime+=second;
		return playTime+"/"+durationTime;
	}

	/**
	 * Reformats dateStr from srcFormat to destFormat and returns null when parsing fails.
	 */
	public  static  String getDateStr(String dateStr,String srcFormat,String destFormat) {
		SimpleDateFormat dateformate = new SimpleDateFormat(srcFormat);
		Date date = null;
		String str = null;
		try {
			date = dateformate.parse(dateStr);
			SimpleDateFormat dateformate1 = new SimpleDateFormat(destFormat);
			str = dateformate1.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * A null or empty dateStr returns null without parsing, and unparseable text also returns
	 * null.
	 */
	public static Date getDate(String dateStr,String format) {
		Date date = null;
		if(dateStr!=null && !dateStr.equals("")){
			SimpleDateFormat dateformate = new SimpleDateFormat(format);
			try {
				date = dateformate.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	/**
	 * time is epoch milliseconds, rendered in the device's default time zone.
	 */
	public static String getDateStr(long time, String format){
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		return sdf.format(cal.getTime());
	}

	/**
	 * Returns true when start is at or after end. It returns false when start is earlier, or when
	 * either string fails to parse, since every exception is caught.
	 */
	public static boolean compareDate(String start, String end){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(sdf.parse(start));
			long time1 = cal.getTimeInMillis();
			cal.setTime(sdf.parse(end));
			long time2 = cal.getTimeInMillis();
			if(time1>=time2){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static Date getDate(String dateStr){
		if(dateStr==null){
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try{
			date = sdf.parse(dateStr);
		}catch(ParseException e){
			e.printStackTrace();
		}
		return date;
	}

	/**根据时间获取会话界面格式化之后的时间*/
	public static String getConversationFormatDate(Date date){
		// Null yields an empty string. Today shows HH:mm and yesterday shows the word 昨天. Dates in
		// the last week show the short weekday name for the default locale via E, and older dates
		// show yyyy-MM-dd.
		if(date == null){
			return "";
		}
		String time = null;
		int type = judgeDate(date);
		switch(type){
			case TODAY:
				time =formatDate(date, "HH:mm");
				break;
			case YESTERDAY:
				time = "昨天";
				break;
			case LASTWEEK:
				time = formatDate(date, "E");
				break;
			case OTHER:
				time = formatDate(date, "yyyy-MM-dd");
				break;
		}
		return time;
	}

	/**判断时间*/
	public static int judgeDate(Date date){
		//今天
		Calendar calendarToday = Calendar.getInstance();
		// Each boundary is a midnight in local time: today, one day back and six days back.
		calendarToday.set(Calendar.HOUR_OF_DAY, 0);
		calendarToday.set(Calendar.MINUTE, 0);
		calendarToday.set(Calendar.SECOND, 0);
		calendarToday.set(Calendar.MILLISECOND, 0);

		//昨天
		Calendar calendarYesterday = Calendar.getInstance();
		calendarYesterday.add(Calendar.DAY_OF_MONTH, -1);
		calendarYesterday.set(Calendar.HOUR_OF_DAY, 0);
		calendarYesterday.set(Calendar.MINUTE, 0);
		calendarYesterday.set(Calendar.SECOND, 0);
		calendarYesterday.set(Calendar.MILLISECOND, 0);

		//最近一周
		Calendar calendarLastweek = Calendar.getInstance();
		// Going back six days makes the LASTWEEK window, together with yesterday and today, cover
		// seven calendar days.
		calendarLastweek.add(Calendar.DAY_OF_MONTH, -6);
		calendarLastweek.set(Calendar.HOUR_OF_DAY, 0);
		calendarLastweek.set(Calendar.MINUTE, 0);
		calendarLastweek.set(Calendar.SECOND, 0);
		calendarLastweek.set(Calendar.MILLISECOND, 0);

		Calendar calendarTarget = Calendar.getInstance();
		calendarTarget.setTime(date);

		// Checks run from the oldest boundary to the newest, so each range is half-open. Exactly
		// midnight six days ago counts as LASTWEEK, and any earlier instant as OTHER. Future dates
		// fall through to TODAY.
		if(calendarTarget.before(calendarLastweek)){
			return OTHER;
		}else{
			if(calendarTarget.before(calendarYesterday)){
				return LASTWEEK;
			}else if(calendarTarget.before(calendarToday)){
				return YESTERDAY;
			}else{
				return TODAY;
			}
		}
	}

	/**格式化日期*/
	public static String formatDate(Date date,String fromat){
		SimpleDateFormat sdf = new SimpleDateFormat(fromat);
		return sdf.format(date);
	}
}
