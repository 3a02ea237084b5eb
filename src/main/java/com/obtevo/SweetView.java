package com.obtevo;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * The curved backdrop of the sticker dialogs. It
 * fills its area white under a curved top edge; show() makes it visible and lets the curve rise
 * with a short springy animation.
 */
public class SweetView extends View {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mPath = new Path();
	// 顶部弧线的高度比例, 0 平直, 1 完全隆起
	private float mArcProgress = 1f;

	public SweetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Until the first show the full arc is drawn, since progress starts at 1.
	 */
	public void show() {
		setVisibility(VISIBLE);
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(400);
		// The overshoot pushes progress above 1 for a moment, so the curve passes the top edge and
		// settles. The part above the view is clipped.
		animator.setInterpolator(new OvershootInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mArcProgress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// 弧线最高处在顶部中间, 两端从一半高度起
		float arcBase = h / 2f;
		mPath.reset();
		mPath.moveTo(0, h);
		mPath.lineTo(0, arcBase);
		// The apex lies at h/2 × (1 - progress). With h = 200 and progress 1, the control point is
		// at -100 and the apex at 0; with progress 0 the edge is flat at 100.
		mPath.quadTo(w / 2f, arcBase - arcBase * 2 * mArcProgress, w, arcBase);
		mPath.lineTo(w, h);
		mPath.close();
		canvas.drawPath(mPath, mPaint);
	}
}
