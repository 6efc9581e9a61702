// Stand-in for the com.lib.newbie calendar views (CustomDate), which no registry serves.
package com.lib.newbie.date;

import java.util.Calendar;

/**
 * 一个日期：year，month（1-12），day。无参构造为今天。
 */
public class CustomDate {

	public int year;
	public int month;
	public int day;

	public CustomDate() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
	}

	public CustomDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	/** yyyyMMdd，与 MyEvent.getDate() 的格式相同 */
	@Override
	public String toString() {
		return String.format("%04d%02d%02d", year, month, day);
	}
}
