// Stand-in for the com.lib.newbie calendar views (CalendarMonthCard), which no registry serves.
package com.lib.newbie.course;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.newbie.date.CustomDate;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * 一个月的日期格子（6 行 x 7 列，周日开头）。有课的日子下面带一个点，点击日期回调 clickDate。
 */
public class CalendarMonthCard extends LinearLayout {

	public interface OnCellBackListener {
		/** 点击了某个日期 */
		void clickDate(CustomDate date);

		/** 显示的月份变了（参数为该月 1 号） */
		void changeDate(CustomDate date);
	}

	private OnCellBackListener listener;
	private int year;
	private int month;
	private CustomDate selected = new CustomDate();
	private Set<String> marked = new HashSet<>();

	public CalendarMonthCard(Context context) {
		this(context, null);
	}

	public CalendarMonthCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		year = selected.year;
		month = selected.month;
		build();
	}

	public void setOnCellBackListener(OnCellBackListener listener) {
		this.listener = listener;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	/** 显示某月（month 为 1-12，可越界，会自动进位） */
	public void showMonth(int y, int m) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, m - 1, 1);
		boolean changed = c.get(Calendar.YEAR) != year || c.get(Calendar.MONTH) + 1 != month;
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		build();
		if (changed && listener != null) {
			listener.changeDate(new CustomDate(year, month, 1));
		}
	}

	/** 选中某天并显示它所在的月 */
	public void select(CustomDate date) {
		selected = date;
		showMonth(date.year, date.month);
	}

	/** 有课的日子（yyyyMMdd） */
	public void setMarked(Set<String> days) {
		marked = days;
		build();
	}

	void build() {
		removeAllViews();
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		int blank = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		String today = new CustomDate().toString();

		for (int row = 0; row < 6; row++) {
			LinearLayout line = new LinearLayout(getContext());
			line.setOrientation(HORIZONTAL);
			for (int col = 0; col < 7; col++) {
				int day = row * 7 + col - blank + 1;
				TextView cell = new TextView(getContext());
				cell.setGravity(Gravity.CENTER);
				cell.setPadding(0, 8, 0, 8);
				if (day >= 1 && day <= days) {
					final CustomDate date = new CustomDate(year, month, day);
					String key = date.toString();
					cell.setText(day + "\n" + (marked.contains(key) ? "•" : " "));
					if (key.equals(selected.toString())) {
						cell.setBackgroundColor(Color.parseColor("#2196F3"));
						cell.setTextColor(Color.WHITE);
					} else if (key.equals(today)) {
						cell.setTextColor(Color.parseColor("#FF5722"));
					} else {
						cell.setTextColor(marked.contains(key) ? Color.parseColor("#1976D2") : Color.DKGRAY);
					}
					cell.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							selected = date;
							build();
							if (listener != null) {
								listener.clickDate(date);
							}
						}
					});
				} else {
					cell.setText(" \n ");
				}
				line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
}
