package com.obtevo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The close arrow of the sticker dialogs: a grey
 * downward chevron across the middle of the view (the dialogs bob it with up_and_down).
 */
public class yhyBolingBoling extends View {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mPath = new Path();

	public yhyBolingBoling(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFF999999);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float stroke = mPaint.getStrokeWidth();
		// 向下的箭头, 宽度占满, 高度占一半
		mPath.reset();
		// Ends are inset by the stroke width so the round caps are not cut at the sides. At
		// density 2 the inset is 6 px.
		mPath.moveTo(stroke, h / 4);
		mPath.lineTo(w / 2, h * 3 / 4);
		mPath.lineTo(w - stroke, h / 4);
		canvas.drawPath(mPath, mPaint);
	}
}
