// Stand-in for the com.lib.newbie calendar views (ScrollerWeek), which no registry serves.
package com.lib.newbie.course;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lib.newbie.date.CustomDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 周视图：上面是一周 7 天（周日到周六），下面是选中那天的课程卡片。
 */
public class ScrollerWeek extends LinearLayout {

	public interface OnScrollerWeekListener {
		void onItemClick(CustomDate date);
	}

	static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

	private final LinearLayout weekStrip;
	private final CalendarHourCard hourCard;
	private OnScrollerWeekListener weekListener;
	private List<MyEvent> events = new ArrayList<>();
	private CustomDate selected = new CustomDate();

	public ScrollerWeek(Context context) {
		this(context, null);
	}

	public ScrollerWeek(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		weekStrip = new LinearLayout(context);
		weekStrip.setOrientation(HORIZONTAL);
		addView(weekStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ScrollView scroll = new ScrollView(context);
		hourCard = new CalendarHourCard(context);
		scroll.addView(hourCard);
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		refresh();
	}

	public void setOnScrollerWeekListener(OnScrollerWeekListener listener) {
		this.weekListener = listener;
	}

	public void setOnHourCardListener(CalendarHourCard.OnHourCardListener listener) {
		hourCard.setOnHourCardListener(listener);
	}

	/** 选中某天（month 为 1-12），显示它所在的那一周和这天的课 */
	public void setDate(int year, int month, int day) {
		selected = new CustomDate(year, month, day);
		refresh();
	}

	public void setData(List<MyEvent> list) {
		events = list;
		refresh();
	}

	private void refresh() {
		// 这一周的周日
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(selected.year, selected.month - 1, selected.day);
		c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
		String today = new CustomDate().toString();

		weekStrip.removeAllViews();
		for (int i = 0; i < 7; i++) {
			final CustomDate date = new CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
			TextView cell = new TextView(getContext());
			cell.setText(WEEK_NAMES[i] + "\n" + date.day);
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(0, 12, 0, 12);
			if (date.toString().equals(selected.toString())) {
				cell.setBackgroundColor(Color.parseColor("#2196F3"));
				cell.setTextColor(Color.WHITE);
			} else {
				cell.setTextColor(date.toString().equals(today) ? Color.parseColor("#FF5722") : Color.DKGRAY);
			}
			cell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setDate(date.year, date.month, date.day);
					if (weekListener != null) {
						weekListener.onItemClick(date);
					}
				}
			});
			weekStrip.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}

		// 选中那天的课，按开始时间排序
		List<MyEvent> dayEvents = new ArrayList<>();
		for (MyEvent e : events) {
			if (selected.toString().equals(e.getDate())) {
				dayEvents.add(e);
			}
		}
		Collections.sort(dayEvents, new Comparator<MyEvent>() {
			@Override
			public int compare(MyEvent a, MyEvent b) {
				return (a.getStartHour() * 60 + a.getStartMinute()) - (b.getStartHour() * 60 + b.getStartMinute());
			}
		});
		hourCard.setEvents(dayEvents);
	}
}
