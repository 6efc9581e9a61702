// Stand-in for the com.lib.newbie calendar views (ScrollerMonth), which no registry serves.
package com.lib.newbie.course;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.newbie.date.CustomDate;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 月视图：标题（‹ yyyy年M月 ›，点箭头翻月）、星期行和 CalendarMonthCard 日期格子。
 */
public class ScrollerMonth extends LinearLayout {

	private final TextView tvTitle;
	private final CalendarMonthCard monthCard;

	public ScrollerMonth(Context context) {
		this(context, null);
	}

	public ScrollerMonth(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		LinearLayout header = new LinearLayout(context);
		header.setOrientation(HORIZONTAL);
		TextView prev = arrow("‹", -1);
		tvTitle = new TextView(context);
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setTextSize(16);
		TextView next = arrow("›", 1);
		header.addView(prev, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		header.addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		header.addView(next, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout names = new LinearLayout(context);
		names.setOrientation(HORIZONTAL);
		for (String name : ScrollerWeek.WEEK_NAMES) {
			TextView tv = new TextView(context);
			tv.setText(name);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.GRAY);
			names.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(names, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		monthCard = new CalendarMonthCard(context);
		addView(monthCard, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		updateTitle();
	}

	private TextView arrow(String text, final int step) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextSize(20);
		tv.setTextColor(Color.DKGRAY);
		tv.setPadding(32, 8, 32, 8);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				monthCard.showMonth(monthCard.getYear(), monthCard.getMonth() + step);
				updateTitle();
			}
		});
		return tv;
	}

	private void updateTitle() {
		tvTitle.setText(monthCard.getYear() + "年" + monthCard.getMonth() + "月");
	}

	public void setCallBackListener(CalendarMonthCard.OnCellBackListener listener) {
		monthCard.setOnCellBackListener(listener);
	}

	/** 回到今天所在的月并选中今天 */
	public void scrollToToday() {
		scrollToToday(new CustomDate());
	}

	/** 跳到 date 所在的月并选中它 */
	public void scrollToToday(CustomDate date) {
		monthCard.select(date);
		updateTitle();
	}

	/** 重新显示当前月（切到月视图时调用） */
	public void updateScroll() {
		monthCard.build();
		updateTitle();
	}

	/** 标出有课的日子 */
	public void setData(List<MyEvent> list) {
		Set<String> days = new HashSet<>();
		for (MyEvent e : list) {
			days.add(e.getDate());
		}
		monthCard.setMarked(days);
	}
}
