/*
 * Vertical A–Z index bar: onSizeChanged splits the height into 26 equal cells, onDraw centres each
 * letter in its cell, and a touch down or move maps the finger's y to a cell and reports that
 * letter. The touched letter is highlighted until the finger lifts or the gesture is cancelled.
 */
package com.drasato.ucan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 快速索引条: 竖排 A~Z, 手指按下或滑过某个字母时回调 onTouchIndex(字母).
 * 字母与 Friend.getPinyin() 的首字母(大写)对应.
 */
public class QuickIndexBar extends View {
	private static final String[] INDEX_ARR = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	public interface OnTouchIndexListener {
		void onTouchIndex(String word);
	}

	private OnTouchIndexListener onTouchIndexListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Zero until onSizeChanged runs.
	 */
	private float cellHeight;
	/** 当前触摸的字母下标, -1 表示没有 */
	private int touchIndex = -1;

	public QuickIndexBar(Context context) {
		this(context, null);
	}

	public QuickIndexBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QuickIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	public void setOnTouchIndexListener(OnTouchIndexListener onTouchIndexListener) {
		this.onTouchIndexListener = onTouchIndexListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// For example h = 520 gives 20 px per letter.
		cellHeight = h * 1f / INDEX_ARR.length;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x = getWidth() / 2f;
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = 0; i < INDEX_ARR.length; i++) {
			float y = cellHeight * i + cellHeight / 2f - (fm.ascent + fm.descent) / 2f;
			paint.setColor(i == touchIndex ? Color.parseColor("#37B5F5") : Color.parseColor("#666666"));
			canvas.drawText(INDEX_ARR[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Truncates toward zero: y = 65 with 20 px cells gives 3, which is D; a y just
				// above the top such as -5 also truncates to 0 and selects A.
				int index = (int) (event.getY() / cellHeight);
				// The listener fires only when the cell changes, so sliding within one letter does
				// not repeat the callback; cells past Z are ignored.
				if (index != touchIndex && index >= 0 && index < INDEX_ARR.length) {
					touchIndex = index;
					if (onTouchIndexListener != null) {
						onTouchIndexListener.onTouchIndex(INDEX_ARR[index]);
					}
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Clearing the index lets the next touch on the same letter fire again.
				touchIndex = -1;
				invalidate();
				break;
		}
		// Returning true claims the gesture so the later MOVE and UP events arrive here.
		return true;
	}
}
