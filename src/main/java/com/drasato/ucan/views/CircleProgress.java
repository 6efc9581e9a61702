/*
 * Custom view that draws a grey full ring, a blue arc whose sweep is the progress share of 360
 * degrees, and the percentage in the centre. setProgress clamps and invalidates. onDraw refits the
 * ring to the padded content area on every pass, so it follows size changes.
 */
package com.drasato.ucan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 统计圆环: 灰色底环上画出 progress(0~100) 对应的弧, 中间写百分比.
 */
public class CircleProgress extends View {
	private static final int MAX = 100;

	private int progress;
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final float strokeWidth;

	public CircleProgress(Context context) {
		this(context, null);
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				getResources().getDisplayMetrics());
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(strokeWidth);
		ringPaint.setStrokeCap(Paint.Cap.ROUND);
		textPaint.setColor(Color.parseColor("#333333"));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
				getResources().getDisplayMetrics()));
	}

	/** 设置进度, 0~100, 超出范围的值按边界算 */
	public void setProgress(int progress) {
		// Out-of-range values are clamped: -5 becomes 0 and 150 becomes 100.
		if (progress < 0) {
			progress = 0;
		} else if (progress > MAX) {
			progress = MAX;
		}
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The smaller content side sets the ring size, so a 300x200 content area gives a 200 px
		// circle centred in it.
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// The stroke is drawn centred on the path, so half of it is subtracted: 200 px and a 10 px
		// stroke give radius 95, outer edge at 100.
		float radius = size / 2f - strokeWidth / 2f;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		// 底环
		ringPaint.setColor(Color.parseColor("#E5E5E5"));
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		// 进度弧, 从 12 点方向顺时针
		ringPaint.setColor(Color.parseColor("#37B5F5"));
		// Sweep is 360 × progress / 100 from -90°, the 12 o'clock position: 25 gives 90°, ending
		// at 3 o'clock.
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, ringPaint);
		// 百分比
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Ascent is negative and descent positive, so this centres the glyphs on cy: ascent -14
		// and descent 4 put the baseline 5 px below cy.
		float baseline = cy - (fm.ascent + fm.descent) / 2f;
		canvas.drawText(progress + "%", cx, baseline, textPaint);
	}
}
