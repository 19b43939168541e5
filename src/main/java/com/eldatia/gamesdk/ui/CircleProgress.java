/*
 * Draws a 0 to 100 progress indicator: a light gray full circle as the track, then a green arc
 * over it that starts at the top and sweeps clockwise in proportion to the progress. The indicator
 * is a ring for type 0 and a filled sector for any other type.
 */
package com.eldatia.gamesdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 登录中的进度环，进度0-100
 */
public class CircleProgress extends View {
	private static final int MAX = 100;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mOval = new RectF();
	private int mType;
	private int mSubCurProgress;

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * @param type 0：进度环；其他：实心扇形
	 */
	public void setType(int type) {
		mType = type;
		mPaint.setStyle(type == 0 ? Paint.Style.STROKE : Paint.Style.FILL);
	}

	public void setmSubCurProgress(int progress) {
		// Values above 100 are capped, so 150 draws the full circle, and every change triggers a
		// redraw.
		mSubCurProgress = Math.min(progress, MAX);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is a twelfth of the width but at least 4 px, and the oval is inset by it. A
		// 120 px square gives stroke 10 and an oval from 10 to 110, and progress 25 then sweeps 90
		// degrees from -90.
		float stroke = Math.max(4, getWidth() / 12f);
		mPaint.setStrokeWidth(stroke);
		mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawArc(mOval, -90, 360, mType != 0, mPaint);
		mPaint.setColor(Color.rgb(0x2e, 0x9e, 0x4f));
		canvas.drawArc(mOval, -90, 360f * mSubCurProgress / MAX, mType != 0, mPaint);
	}
}
