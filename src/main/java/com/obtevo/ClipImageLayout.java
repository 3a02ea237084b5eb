package com.obtevo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The crop view of CropActivity. The picture can be
 * dragged and pinch-zoomed under a square frame; the frame is as wide as the layout minus its
 * horizontal padding and sits in the vertical middle. The picture always covers the frame, and
 * clip() returns the part inside it.
 */
public class ClipImageLayout extends FrameLayout {

	private ClipZoomImageView mZoomImageView;
	private ClipBorderView mBorderView;
	/**
	 * Shared by both inner views and set in onLayout; it stays empty until the first layout.
	 */
	private Rect mFrame = new Rect();

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mZoomImageView = new ClipZoomImageView(context);
		mBorderView = new ClipBorderView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mZoomImageView, lp);
		addView(mBorderView, lp);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// 子view铺满整个布局, 不受padding影响
		int width = right - left;
		int height = bottom - top;
		for (int i = 0; i < getChildCount(); i++) {
			// Children ignore padding so the shade also covers the padded margins.
			getChildAt(i).layout(0, 0, width, height);
		}
		int side = width - getPaddingLeft() - getPaddingRight();
		// Example: width 1080 with padding 40 on each side gives side 1000, and height 1920 gives
		// frameTop 460. If the height is below side, frameTop is negative.
		int frameTop = (height - side) / 2;
		mFrame.set(getPaddingLeft(), frameTop, getPaddingLeft() + side, frameTop + side);
		// 尺寸变化时重新适配方框
		mZoomImageView.fitToFrame(changed);
	}

	/**
	 * Decodes the file at about twice the screen width at most, so a large photo does not fill
	 * the memory.
	 */
	public void setImagePath(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only decode returns no bitmap but fills outWidth and outHeight.
		BitmapFactory.decodeFile(path, options);
		int maxSide = getResources().getDisplayMetrics().widthPixels * 2;
		int sample = 1;
		// sample doubles while halving once more still leaves a side of at least maxSide. Example:
		// screen 1080 gives maxSide 2160. An 8000x6000 photo gets sample 2 (8000/4 = 2000 < 2160)
		// and decodes at 4000x3000.
		while (options.outWidth / (sample * 2) >= maxSide || options.outHeight / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		setImageBitmap(BitmapFactory.decodeFile(path, options));
	}

	public void setImageBitmap(Bitmap bitmap) {
		mZoomImageView.setImageBitmap(bitmap);
		// reset is true so a new picture is fitted again even after an earlier one was.
		mZoomImageView.fitToFrame(true);
	}

	/**
	 * 绘制当前画面并截取方框内的部分
	 */
	public Bitmap clip() {
		// Takes the full view at 4 bytes per pixel, for example about 8.3 MB at 1080x1920, until
		// recycled.
		Bitmap bitmap = Bitmap.createBitmap(mZoomImageView.getWidth(), mZoomImageView.getHeight(),
				Bitmap.Config.ARGB_8888);
		mZoomImageView.draw(new Canvas(bitmap));
		// createBitmap may return the source itself when the region is all of it. Recycling it
		// then would ruin the result.
		Bitmap square = Bitmap.createBitmap(bitmap, mFrame.left, mFrame.top, mFrame.width(), mFrame.height());
		if (square != bitmap) {
			bitmap.recycle();
		}
		return square;
	}

	/**
	 * The picture view: one finger drags, two fingers zoom, between the scale that just covers
	 * the frame and four times that.
	 */
	private class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
		private Matrix mMatrix = new Matrix();
		private ScaleGestureDetector mScaleDetector;
		private float mMinScale = 1f;
		private boolean mFitted = false;
		private float mLastX, mLastY;
		private int mLastPointerCount;

		ClipZoomImageView(Context context) {
			super(context);
			setScaleType(ScaleType.MATRIX);
			mScaleDetector = new ScaleGestureDetector(context, this);
		}

		/** Scales the picture to cover the frame and centres it on the frame, once per picture. */
		void fitToFrame(boolean reset) {
			if (reset) {
				mFitted = false;
			}
			Drawable d = getDrawable();
			// The fit needs both a drawable and a laid-out frame; whichever of them comes last
			// triggers it.
			if (mFitted || d == null || mFrame.width() <= 0) {
				return;
			}
			int dw = d.getIntrinsicWidth();
			int dh = d.getIntrinsicHeight();
			// The larger ratio lets the shorter side fill the frame. For frame 1000 and picture
			// 2000x1000, max(0.5, 1.0) = 1.0, and the width overflows sideways.
			mMinScale = Math.max(mFrame.width() / (float) dw, mFrame.height() / (float) dh);
			mMatrix.reset();
			mMatrix.postScale(mMinScale, mMinScale);
			mMatrix.postTranslate(mFrame.centerX() - dw * mMinScale / 2, mFrame.centerY() - dh * mMinScale / 2);
			setImageMatrix(mMatrix);
			mFitted = true;
		}

		private float getScale() {
			float[] values = new float[9];
			mMatrix.getValues(values);
			// Only uniform scales and translations are ever applied, so MSCALE_X is the scale.
			return values[Matrix.MSCALE_X];
		}

		/** Moves the picture back so that it still covers the whole frame. */
		private void keepFrameCovered() {
			Drawable d = getDrawable();
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mMatrix.mapRect(rect);
			float dx = 0, dy = 0;
			// The picture never shrinks below the frame, so at most one check of each pair
			// applies.
			if (rect.left > mFrame.left) dx = mFrame.left - rect.left;
			if (rect.right < mFrame.right) dx = mFrame.right - rect.right;
			if (rect.top > mFrame.top) dy = mFrame.top - rect.top;
			if (rect.bottom < mFrame.bottom) dy = mFrame.bottom - rect.bottom;
			mMatrix.postTranslate(dx, dy);
			setImageMatrix(mMatrix);
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scale = getScale();
			float factor = detector.getScaleFactor();
			// 限制在最小覆盖比例和其四倍之间
			if (scale * factor < mMinScale) factor = mMinScale / scale;
			if (scale * factor > mMinScale * 4) factor = mMinScale * 4 / scale;
			mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			keepFrameCovered();
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (getDrawable() == null) {
				return false;
			}
			// The scale detector sees every event, including those the drag below also uses.
			mScaleDetector.onTouchEvent(event);
			// 多指时取各指的中点, 指数变化时重新记录起点
			float x = 0, y = 0;
			int count = event.getPointerCount();
			for (int i = 0; i < count; i++) {
				x += event.getX(i);
				y += event.getY(i);
			}
			x /= count;
			y /= count;
			// When a finger lands or lifts, the midpoint jumps. Restarting from it keeps the
			// picture from jumping too.
			if (count != mLastPointerCount) {
				mLastX = x;
				mLastY = y;
				mLastPointerCount = count;
			}
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_MOVE:
					mMatrix.postTranslate(x - mLastX, y - mLastY);
					keepFrameCovered();
					mLastX = x;
					mLastY = y;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Zero forces the next gesture's first event to record a fresh start.
					mLastPointerCount = 0;
					break;
			}
			return true;
		}
	}

	/**
	 * Dims everything outside the frame and draws the frame's white border.
	 */
	private class ClipBorderView extends View {
		private Paint mShadePaint = new Paint();
		private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ClipBorderView(Context context) {
			super(context);
			// Black at alpha 0xAA, about two-thirds opaque.
			mShadePaint.setColor(0xAA000000);
			mBorderPaint.setColor(Color.WHITE);
			mBorderPaint.setStyle(Paint.Style.STROKE);
			// The stroke is one density-independent pixel wide.
			mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int w = getWidth();
			int h = getHeight();
			// Four bands around the frame leave the frame itself undimmed.
			canvas.drawRect(0, 0, w, mFrame.top, mShadePaint);
			canvas.drawRect(0, mFrame.bottom, w, h, mShadePaint);
			canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mShadePaint);
			canvas.drawRect(mFrame.right, mFrame.top, w, mFrame.bottom, mShadePaint);
			canvas.drawRect(mFrame, mBorderPaint);
		}
	}
}
