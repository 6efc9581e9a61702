// Stand-in for the com.lib.newbie calendar views (CalendarHourCard), which no registry serves.
package com.lib.newbie.course;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 一天的课程卡片：每节课一个 TextView（标题、时间、地点），点击回调 onItemClickEvent。
 */
public class CalendarHourCard extends LinearLayout {

	public interface OnHourCardListener {
		void onItemClickEvent(MyEvent event);

		void onTouchChange(float disX, float disY);
	}

	private OnHourCardListener listener;

	public CalendarHourCard(Context context) {
		this(context, null);
	}

	public CalendarHourCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int pad = dp(8);
		setPadding(pad, pad, pad, pad);
	}

	public void setOnHourCardListener(OnHourCardListener listener) {
		this.listener = listener;
	}

	/** 显示这一天的课（已按开始时间排好） */
	public void setEvents(List<MyEvent> events) {
		removeAllViews();
		if (events.isEmpty()) {
			TextView empty = new TextView(getContext());
			empty.setText("今天没有课");
			empty.setTextColor(Color.GRAY);
			empty.setPadding(dp(8), dp(16), dp(8), dp(16));
			addView(empty);
			return;
		}
		for (final MyEvent event : events) {
			TextView card = new TextView(getContext());
			card.setText(event.getTitle() + "\n"
					+ time(event.getStartHour(), event.getStartMinute()) + " - "
					+ time(event.getEndHour(), event.getEndMinute()) + "\n"
					+ "地点：" + (event.getSite() == null ? "无" : event.getSite()));
			card.setTextColor(Color.DKGRAY);
			card.setBackgroundColor(Color.parseColor("#E3F2FD"));
			card.setPadding(dp(12), dp(8), dp(12), dp(8));
			card.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClickEvent(event);
					}
				}
			});
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = dp(8);
			addView(card, lp);
		}
	}

	private static String time(int h, int m) {
		return String.format("%02d:%02d", h, m);
	}

	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}
}
