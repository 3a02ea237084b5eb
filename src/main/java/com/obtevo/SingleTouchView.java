/*
 * Touch handling is a three-step gesture. ACTION_DOWN maps the finger into the sticker's unturned
 * frame and picks a mode, testing the delete, rotate and mirror handles in that order before the
 * body. ACTION_MOVE drags, or rotates and zooms relative to the values saved at the start of the
 * gesture. ACTION_UP carries out delete, mirror or a bubble tap. Only the bitmap and editable
 * setters redraw, so after changing the centre, zoom, angle, mirror or word the caller has to call
 * invalidate().
 */
package com.obtevo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.App;
import com.event.BubbleClickEvent;
import com.greendao.Font;
import com.greendao.FontDao;
import com.interfaces.CharletListener;
import com.util.FontSizeUtil;

import de.greenrobot.event.EventBus;

/**
 * The sticker view of the editor. One sticker on the
 * picture: drawn base size x zoom around its centre point (view pixels), turned by its angle and
 * mirrored when turned, the same way GraffitoUtil.makeBitmapWithChartlets renders it for saving.
 * While editable it shows a frame and three handles: delete (top left), mirror (bottom left) and
 * rotate/zoom (bottom right). A bubble (type 2) draws its word inside its text rect, which is
 * given in the 300-px sticker space.
 */
public class SingleTouchView extends View {

	/**
	 * Only ACTION_DOWN picks the mode; delete, mirror and the bubble tap take effect only on
	 * ACTION_UP.
	 */
	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ROTATE = 2;
	private static final int MODE_DELETE = 3;
	private static final int MODE_MIRROR = 4;
	// 贴图基准尺寸对应的文字区域坐标系
	private static final float STICKER_SPACE = 300f;
	/**
	 * Lower bound for zoom during a rotate gesture; setZoom does not apply it.
	 */
	private static final float MIN_ZOOM = 0.2f;

	/**
	 * The bitmap is stretched into a square of side getStickerSize(), whatever its own aspect
	 * ratio.
	 */
	private Bitmap mBitmap;
	/**
	 * The centre is kept in view pixels and is the pivot for drawing, rotation, hit tests and zoom
	 * distance.
	 */
	private PointF mCenterPoint = new PointF();
	private float mZoom = 1f;
	/**
	 * The angle is in degrees; canvas rotation and atan2 on y-down screen coordinates both treat
	 * positive as clockwise.
	 */
	private float mAngle = 0f;
	private boolean mIsTurn = false;
	/**
	 * Editable shows the frame and handles and lets handles be hit; touchable decides whether the
	 * view takes touches at all.
	 */
	private boolean mEditable = false;
	private boolean mTouchable = false;
	private boolean mHasBg = false;
	private int mLevel;
	/**
	 * Type 2 marks a bubble, the only type whose tap posts a click event.
	 */
	private int mType;
	private Long mChartletId;
	private Long mChartletFontId;
	private Typeface mTypeface;
	private String mPicture;
	private String mWord;
	/**
	 * Given in the 300-px sticker space; drawWord scales it with the zoom.
	 */
	private RectF mAvailableSpaceRect;
	private CharletListener mParentView;

	private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Matrix mMatrix = new Matrix();
	/**
	 * Handles are drawn with this radius, but hits are taken in a square 1.5 times larger on each
	 * side.
	 */
	private float mHandleRadius;
	private int mTouchSlop;

	// 触摸过程中的状态
	private int mMode = MODE_NONE;
	/**
	 * The down point is used for the slop test, the last point for drag deltas.
	 */
	private float mDownX, mDownY, mLastX, mLastY;
	/**
	 * Rotate mode computes the angle and zoom against these values taken at ACTION_DOWN, so errors
	 * do not add up over many moves.
	 */
	private float mStartAngle, mStartDistance, mStartZoom, mStartRotation;
	/**
	 * Once the finger passes the touch slop from the down point, the gesture stays a drag and is
	 * no longer a tap.
	 */
	private boolean mMoved;

	public SingleTouchView(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		// For example, density 2 gives a 24 px handle radius and a hit square of ±36 px.
		mHandleRadius = 12 * density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setStrokeWidth(1.5f * density);
		mFramePaint.setColor(Color.WHITE);
		mHandlePaint.setStyle(Paint.Style.FILL);
		mMarkPaint.setStyle(Paint.Style.STROKE);
		mMarkPaint.setStrokeWidth(2 * density);
		mMarkPaint.setColor(Color.WHITE);
		mTextPaint.setStyle(Paint.Style.FILL);
	}

	/** 当前缩放后的贴图边长 */
	private float getStickerSize() {
		// For example, a base size of 300 and zoom 0.5 give a side of 150 px.
		return App.getApp().getAdaptation().getBaseGraffitoSize() * mZoom;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = getStickerSize();
		float half = size / 2;
		if (mBitmap != null) {
			// 先缩放到基准尺寸乘缩放值, 镜像后绕贴图中心旋转, 再平移到中心点
			mMatrix.reset();
			// For example, a 600x600 bitmap with side 150 is scaled by 0.25 in both directions.
			mMatrix.postScale(size / mBitmap.getWidth(), size / mBitmap.getHeight());
			if (mIsTurn) {
				// The flip is made about the square's own centre, before rotation, so the mirror
				// follows the sticker's axis rather than the screen's.
				mMatrix.postScale(-1, 1, half, half);
			}
			mMatrix.postRotate(mAngle, half, half);
			// Moves the square so that its centre lands on the centre point.
			mMatrix.postTranslate(mCenterPoint.x - half, mCenterPoint.y - half);
			canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
		}

		// The word is drawn after the bitmap so it lies on top, and only when both a word and a
		// text rect are set.
		if (!TextUtils.isEmpty(mWord) && mAvailableSpaceRect != null) {
			drawWord(canvas);
		}

		// The frame and handles are rotated with the sticker but not mirrored, so the handle
		// corners stay where ACTION_DOWN tests for them.
		if (mEditable) {
			canvas.save();
			canvas.rotate(mAngle, mCenterPoint.x, mCenterPoint.y);
			canvas.drawRect(mCenterPoint.x - half, mCenterPoint.y - half,
					mCenterPoint.x + half, mCenterPoint.y + half, mFramePaint);
			float r = mHandleRadius;
			float m = r / 2;
			// 删除: 左上角, 红底叉号
			float x = mCenterPoint.x - half, y = mCenterPoint.y - half;
			mHandlePaint.setColor(0xFFFF5A5A);
			canvas.drawCircle(x, y, r, mHandlePaint);
			canvas.drawLine(x - m, y - m, x + m, y + m, mMarkPaint);
			canvas.drawLine(x - m, y + m, x + m, y - m, mMarkPaint);
			// 镜像: 左下角, 蓝底左右箭头
			x = mCenterPoint.x - half;
			y = mCenterPoint.y + half;
			mHandlePaint.setColor(0xFF3BA7F5);
			canvas.drawCircle(x, y, r, mHandlePaint);
			canvas.drawLine(x - m, y, x + m, y, mMarkPaint);
			canvas.drawLine(x - m, y, x - m / 2, y - m / 2, mMarkPaint);
			canvas.drawLine(x + m, y, x + m / 2, y + m / 2, mMarkPaint);
			// 旋转缩放: 右下角, 绿底圆弧
			x = mCenterPoint.x + half;
			y = mCenterPoint.y + half;
			mHandlePaint.setColor(0xFF35C27A);
			canvas.drawCircle(x, y, r, mHandlePaint);
			// A 270-degree open arc marks the rotate and zoom handle.
			canvas.drawArc(new RectF(x - m, y - m, x + m, y + m), 0, 270, false, mMarkPaint);
			canvas.restore();
		}
	}

	/**
	 * Same layout as GraffitoUtil.makeBitmapWithChartlets: the rect scales by zoom x base/300, the
	 * text is centred on the sticker, turned with it and moved by the rect's vertical offset from
	 * the middle (150). The text itself is not mirrored.
	 */
	private void drawWord(Canvas canvas) {
		// For example, a base of 600 at zoom 0.5 gives k = 1, so the rect keeps its 300-space
		// numbers.
		float k = mZoom * App.getApp().getAdaptation().getBaseGraffitoSize() / STICKER_SPACE;
		RectF zoomRect = new RectF(mAvailableSpaceRect.left * k, mAvailableSpaceRect.top * k,
				mAvailableSpaceRect.right * k, mAvailableSpaceRect.bottom * k);
		mTextPaint.setTypeface(mTypeface);
		// The text size comes from FontSizeUtil, given the word, the scaled rect and this paint.
		mTextPaint.setTextSize(new FontSizeUtil(mWord, zoomRect, mTextPaint).resizeText());
		// Keeps the layout width at least 1 px even when the scaled rect is empty or narrower than
		// a pixel.
		int width = Math.max((int) zoomRect.width(), 1);
		StaticLayout layout = new StaticLayout(mWord, mTextPaint, width,
				Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
		canvas.save();
		canvas.translate(mCenterPoint.x, mCenterPoint.y);
		canvas.rotate(mAngle);
		// The shift follows the rotation. For example, a rect centreY of 120 at k = 1 moves the
		// text 30 px toward the sticker's top.
		canvas.translate(-layout.getWidth() / 2f, -layout.getHeight() / 2f
				- (STICKER_SPACE / 2 - mAvailableSpaceRect.centerY()) * k);
		layout.draw(canvas);
		canvas.restore();
	}

	/** Turns a view point into the sticker's unturned frame around its centre. */
	private PointF toStickerFrame(float x, float y) {
		float[] pt = {x, y};
		Matrix m = new Matrix();
		// Undoing the sticker's rotation makes the handles sit at (±half, ±half), with no
		// trigonometry in the hit tests.
		m.setRotate(-mAngle, mCenterPoint.x, mCenterPoint.y);
		m.mapPoints(pt);
		return new PointF(pt[0] - mCenterPoint.x, pt[1] - mCenterPoint.y);
	}

	private boolean hitHandle(PointF p, float hx, float hy) {
		// The hit test is an axis-aligned square of side 3 × radius around the handle point.
		float touch = mHandleRadius * 1.5f;
		return Math.abs(p.x - hx) <= touch && Math.abs(p.y - hy) <= touch;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the event to the views beneath.
		if (!mTouchable) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {
				PointF p = toStickerFrame(x, y);
				float half = getStickerSize() / 2;
				// Handles are tested before the body, so a touch on a corner works that handle and
				// does not start a drag.
				if (mEditable && hitHandle(p, -half, -half)) {
					mMode = MODE_DELETE;
				} else if (mEditable && hitHandle(p, half, half)) {
					mMode = MODE_ROTATE;
					// Saves the start state; ACTION_MOVE works from these values, not by adding
					// small steps.
					mStartAngle = angleOf(x, y);
					mStartDistance = distanceOf(x, y);
					mStartZoom = mZoom;
					mStartRotation = mAngle;
				} else if (mEditable && hitHandle(p, -half, half)) {
					mMode = MODE_MIRROR;
				} else if (Math.abs(p.x) <= half && Math.abs(p.y) <= half) {
					// A touchable sticker can be dragged whether or not it is editable; the
					// handles need editable.
					mMode = MODE_DRAG;
					// 触摸即进入编辑态, 由父界面置顶
					if (mParentView != null) {
						mParentView.onStampItemEditable(this);
					}
				} else {
					// 未触到贴图, 交给下层的贴图或编辑区
					mMode = MODE_NONE;
					// Returning false for ACTION_DOWN means the rest of this gesture goes to the
					// views beneath.
					return false;
				}
				// The down and last points start equal, so the first move's drag delta is measured
				// from the press.
				mDownX = mLastX = x;
				mDownY = mLastY = y;
				mMoved = false;
				invalidate();
				return true;
			}
			case MotionEvent.ACTION_MOVE: {
				// mMoved only ever turns true within a gesture; ACTION_DOWN resets it.
				if (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop) {
					mMoved = true;
				}
				if (mMode == MODE_DRAG) {
					// Dragging moves the centre by the delta since the previous move event.
					mCenterPoint.offset(x - mLastX, y - mLastY);
					invalidate();
				} else if (mMode == MODE_ROTATE && mStartDistance > 0) {
					// For example, a start at 0 degrees (right of centre) and a finger now at 90
					// degrees turns the sticker 90 degrees clockwise from its start angle.
					mAngle = mStartRotation + angleOf(x, y) - mStartAngle;
					// For example, a start distance of 100 and a current one of 150 at start zoom
					// 1 gives 1.5; a current distance of 10 would give 0.1, clamped to 0.2.
					mZoom = Math.max(MIN_ZOOM, mStartZoom * distanceOf(x, y) / mStartDistance);
					invalidate();
				}
				mLastX = x;
				mLastY = y;
				return true;
			}
			case MotionEvent.ACTION_UP: {
				// Delete takes effect on release wherever the finger is lifted, and goes through
				// the parent listener.
				if (mMode == MODE_DELETE) {
					if (mParentView != null) {
						mParentView.removeStampItem(this);
					}
				} else if (mMode == MODE_MIRROR) {
					mIsTurn = !mIsTurn;
					invalidate();
				} else if (mMode == MODE_DRAG && !mMoved && mType == 2) {
					// 点击气泡打开文字编辑框
					EventBus.getDefault().post(new BubbleClickEvent(this));
				}
				// Resetting the mode makes later events without a new ACTION_DOWN fall through to
				// the default case.
				mMode = MODE_NONE;
				return true;
			}
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture only drops its mode, so delete, mirror and the bubble tap
				// never happen.
				mMode = MODE_NONE;
				return true;
			default:
				// Other actions, such as extra pointers, are consumed only while a gesture is in
				// progress.
				return mMode != MODE_NONE;
		}
	}

	private float angleOf(float x, float y) {
		return (float) Math.toDegrees(Math.atan2(y - mCenterPoint.y, x - mCenterPoint.x));
	}

	private float distanceOf(float x, float y) {
		return (float) Math.hypot(x - mCenterPoint.x, y - mCenterPoint.y);
	}

	public void setImageBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		// Redraws, since the bitmap is what onDraw draws first.
		invalidate();
	}

	public void setLevel(int level) {
		mLevel = level;
	}

	public int getLevel() {
		return mLevel;
	}

	public void setParentView(CharletListener parentView) {
		mParentView = parentView;
	}

	public void setTouchable(boolean touchable) {
		mTouchable = touchable;
	}

	public void setEditable(boolean editable) {
		// Redraws so the frame and handles appear or vanish at once.
		mEditable = editable;
		invalidate();
	}

	public boolean getEditable() {
		return mEditable;
	}

	public boolean isEditable() {
		return mEditable;
	}

	public void setHasBg(boolean hasBg) {
		mHasBg = hasBg;
	}

	public String getmPicture() {
		return mPicture;
	}

	public void setmPicture(String picture) {
		mPicture = picture;
	}

	public int getmType() {
		return mType;
	}

	/**
	 * The Integer is unboxed, so the type must not be null.
	 */
	public void setType(Integer type) {
		mType = type;
	}

	public Long getmChartletId() {
		return mChartletId;
	}

	public void setmChartletId(Long chartletId) {
		mChartletId = chartletId;
	}

	public Long getmChartletFontId() {
		return mChartletFontId;
	}

	/**
	 * Keeps the font id and loads its typeface once, when the font row is downloaded and has a
	 * file; otherwise the default typeface is used.
	 */
	public void setmChartletFontId(long fontId) {
		mChartletFontId = fontId;
		// Clearing first leaves the default typeface in place whenever the lookup below finds no
		// usable font.
		mTypeface = null;
		FontDao fontDao = App.getDaoSession(getContext()).getFontDao();
		Font font = fontDao.queryBuilder().where(FontDao.Properties.Id.eq(fontId)).unique();
		if (font != null && Boolean.TRUE.equals(font.getIs_download())
				&& !TextUtils.isEmpty(font.getSd_path())) {
			// The typeface is read from the file on each call of this setter.
			mTypeface = Typeface.createFromFile(font.getSd_path());
		}
	}

	public boolean getIsTurn() {
		return mIsTurn;
	}

	public void setIsTurn(boolean isTurn) {
		mIsTurn = isTurn;
	}

	public String getWord() {
		return mWord;
	}

	public void setWord(String word) {
		mWord = word;
	}

	/**
	 * Writes the same field as setWord.
	 */
	public void setText(String text) {
		mWord = text;
	}

	public RectF getmAvailableSpaceRect() {
		return mAvailableSpaceRect;
	}

	public void setmAvailableSpaceRect(RectF availableSpaceRect) {
		mAvailableSpaceRect = availableSpaceRect;
	}

	public float getCenterX() {
		return mCenterPoint.x;
	}

	public float getCenterY() {
		return mCenterPoint.y;
	}

	public void setCenterPoint(PointF centerPoint) {
		// Copies the point, so later changes to the caller's PointF do not move the sticker.
		mCenterPoint = new PointF(centerPoint.x, centerPoint.y);
	}

	public float getZoom() {
		return mZoom;
	}

	public void setZoom(float zoom) {
		// No clamp to MIN_ZOOM here, and no redraw.
		mZoom = zoom;
	}

	public float getAngle() {
		return mAngle;
	}

	public void setAngle(float angle) {
		mAngle = angle;
	}
}
