/*
 * Draws a round download button whose look depends on a status code. Before download it shows a
 * dashed ring with an icon, and while downloading a solid arc fills that dashed ring clockwise.
 * Once downloaded it shows a solid ring around a text sample, and when selected a filled disc with
 * bold white text. The constructors read the radius, stroke width and colors from styled
 * attributes and build each Paint once, and onDraw recomputes the geometry from the current view
 * size on every pass. Callers feed state through setStatus, setProgress, setmBitmap and
 * setmFontId, and of these only setProgress asks for a redraw.
 */
package com.obtevo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.App;
import com.greendao.Font;
import com.greendao.FontDao;
import com.sylerix.petcamera.R;
import com.util.FontSizeUtil;
import com.util.ImageController;

public class DownloadProgress extends View {

	/**
	 * 用于标识：选择状态 
	 */
	public static final int STATUS_SELECTED = 1;
	/**
	 * 用于标识：已下载但是未选中状态
	 */
	public static final int STATUS_DOWNLOADED_UNSELECTED = 2;
	/**
	 * 正在下载中 
	 */
	public static final int STATUS_DOWNLOADING = 3;
	/**
	 * 还未下载 
	 */
	public static final int STATUS_UNDOWNLOAD = 4;
	
	
	private int mXCenter;
	private int mYCenter;
    private float mRaduis;  // 圆形的半径，单位：px
    private float mStrokeWidth;  // 圆环的宽度，单位：px
    /**
     * Radius of the stroke's centre line, set to mRaduis plus half the stroke so the stroke's
     * inner edge sits on mRaduis; with the defaults 20 and 2 it is 21.
     */
    private float mRingRaduis;  
    private int mCircleColor;  // 圆颜色
    private int mFinishColor;  // 完成的颜色
    private int mRingColor;  //  圆环的颜色
    private int mWhiteColor;  //  白色的颜色
    private int mTotalProgress = 100;//  总的进度
    private int mProgress;  // 当前进度
    private Paint mRingPaint;
    private Paint mCirclePaint;
    private Paint mFinishPaint;
    private Paint mWhitePaint;
    private TextPaint mWordPaint;
    private Paint mTextPaint;
    private Paint mBitmPaint;
    private float mTxtHeight;
    private float mTxtWidth;
    private Bitmap mBitmap_text;  
    private int mXRingColor;
    private Paint mXRingPaint;
    /**
     * 用于标识当前view的状态，如选中态、下载态等。
     */
    private int mStatus = STATUS_UNDOWNLOAD;
    private String mShowText ="字";
	/**
	 * Rebuilt on each draw in the downloaded states, because its width and text size follow the
	 * current view size.
	 */
	StaticLayout myStaticLayout;

	
	/**
	 * Looks the font record up by id through greenDAO and, when it has a file path, loads that
	 * file as the typeface of mWordPaint. An unknown id, a null path or a file that fails to load
	 * leaves the previous typeface in place, and nothing is redrawn until the next draw.
	 */
	public void setmFontId(long fontId) {
		 FontDao fontDao = App.getDaoSession(getContext()).getFontDao();
		 Font font= fontDao.queryBuilder().where(FontDao.Properties.Id.eq(fontId)).unique();
		 if (font != null) {
			String fontPath = font.getSd_path();
			if (fontPath != null) {
				 try {
					Typeface typeface = Typeface.createFromFile(fontPath);
					mWordPaint.setTypeface(typeface);
				} catch (Exception e) {
				}			
			}
		 }
	}
	
	
	
	/**
	 * Without attributes the defaults of initAttrs apply.
	 */
	public DownloadProgress(Context context) {
		this(context, null);
	}
	
	public DownloadProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);//初始化参数
		initVaroable();
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		// Defaults are in pixels: 20 for the radius and 2 for the stroke; -1 for each color is
		// opaque white as ARGB.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DownloadProgress, 0, 0);
		mRaduis = typedArray.getDimension(R.styleable.DownloadProgress_circleRadius, 20);//获取半径
		mStrokeWidth = typedArray.getDimension(R.styleable.DownloadProgress_circleStrokeWidth, 2);//获取圆环的宽度
		mCircleColor = typedArray.getColor(R.styleable.DownloadProgress_fillColor, -1);//圆颜色
		mRingColor = typedArray.getColor(R.styleable.DownloadProgress_ringColor, -1);//圆环的颜色
		mFinishColor = typedArray.getColor(R.styleable.DownloadProgress_ringColor, -1);//设置进度已完成部分的颜色
		mWhiteColor = typedArray.getColor(R.styleable.DownloadProgress_whiteColor, -1);//白色的颜色
		mRingRaduis = mRaduis + mStrokeWidth / 2;
		mXRingColor = typedArray.getColor(R.styleable.DownloadProgress_ringDashColor, -1); 
		typedArray.recycle();
	} 
	
    private void initVaroable(){ 
        mCirclePaint = new Paint();  
        mCirclePaint.setAntiAlias(true);  
        mCirclePaint.setColor( mCircleColor );  
        mCirclePaint.setStyle(Paint.Style.FILL);  
        
        mFinishPaint = new Paint();  
        mFinishPaint.setAntiAlias(true);  
        mFinishPaint.setColor( mFinishColor );  
        mFinishPaint.setStyle(Paint.Style.FILL);  
        
        mWhitePaint = new Paint(); 
        mWhitePaint.setAntiAlias(true);  
        mWhitePaint.setColor( mWhiteColor );  
        mWhitePaint.setStyle(Paint.Style.FILL);  
        
        

        // Shared by both downloaded states, so onDraw resets its color and bold flag each time,
        // because the other state changes them.
        mWordPaint = new TextPaint();
        mWordPaint.setAntiAlias(true);  
        mWordPaint.setColor( 0XffFF0000 );  
        mWordPaint.setStyle(Paint.Style.FILL); 
    
        mRingPaint = new Paint();  
        mRingPaint.setAntiAlias(true);  
        mRingPaint.setColor( mRingColor );  
        mRingPaint.setStyle( Paint.Style.STROKE);
        mRingPaint.setStrokeWidth( mStrokeWidth );
        
        
        mTextPaint=new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setARGB(0xff, 0xff, 0xcc, 0xcc);
        mTextPaint.setTextSize(mRaduis/2);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();	
		mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent); 
        
        mBitmPaint = new Paint();
        mBitmPaint .setAntiAlias(true);
        mBitmPaint.setStyle(Paint.Style.FILL);
        mBitmPaint.setTextSize(mRaduis*2);
        
        
        mXRingPaint=new Paint();
        mXRingPaint.setAntiAlias(true);
        mXRingPaint.setColor( mXRingColor );  
        mXRingPaint.setStyle( Paint.Style.STROKE);
        mXRingPaint.setStrokeWidth( mStrokeWidth );
         //设置画笔的虚线为间隔线
        PathEffect effects = new DashPathEffect(new float[]{5,5,5,5},1);   
        mXRingPaint.setPathEffect(effects); 
    } 
    
	@Override
	protected void onDraw(Canvas canvas) {
		mXCenter = getWidth() / 2; // 获取圆心的x坐标
        mYCenter = getHeight() / 2; // 获取圆心的y坐标
        // 圆环的外接矩形
        RectF oval = new RectF();
        // Example: a 100x100 view with mRingRaduis 21 gives the box 29,29 to 71,71, with the arc
        // starting at -90 degrees, which is twelve o'clock.
        oval.left = mXCenter-mRingRaduis; // 左上角x
        oval.top = mYCenter-mRingRaduis;  // 左上角y
        oval.right = mRingRaduis * 2 + ( mXCenter - mRingRaduis); // 右下角x
        oval.bottom = mRingRaduis * 2 + ( mYCenter - mRingRaduis); // 右下角y
       
        switch (mStatus) {
		case STATUS_UNDOWNLOAD:  // 未下载  边缘是虚线
			canvas.drawArc(oval, -90, 360, false, mXRingPaint); 
			if (mBitmap_text != null ) {
				//画icon
				canvas.drawBitmap(mBitmap_text, mXCenter-mRingRaduis, mYCenter-mRingRaduis, mBitmPaint);  
			}
			break;
		case STATUS_DOWNLOADING:  //下载中
			canvas.drawArc(oval, -90, 360, false, mXRingPaint); 
			// Progress of zero or below draws no arc, so only the dashed track shows.
			if (mProgress > 0) {
				// The float cast keeps the ratio fractional, since integer division would give 0
				// for anything below 100. For example, 25 sweeps 90 degrees, clockwise to three
				// o'clock.
				canvas.drawArc(oval, -90, 360*((float) mProgress/mTotalProgress), false, mRingPaint);
				String txt = mProgress + "%";
				mTxtWidth = mTextPaint.measureText(txt, 0, txt.length());
			}
			if (mBitmap_text != null ) {
				//画icon
				canvas.drawBitmap(mBitmap_text, mXCenter-mRingRaduis, mYCenter-mRingRaduis, mBitmPaint);  
			}
			break;
		case STATUS_DOWNLOADED_UNSELECTED: // 已下载： 边缘是实线
			canvas.drawArc(oval, -90, 360, false, mRingPaint); // 画实线圆环
			mWordPaint.setColor(0XffFF0000);
			// The fitting box is half the width (rounded up) wide and the height minus half the
			// width tall; for a 100x100 view it is 50x50.
			RectF rect = new RectF(0, 0, getWidth()-getWidth()/2, getHeight()-getWidth()/2);
			FontSizeUtil fontSizeUtil = new FontSizeUtil(mShowText, rect, mWordPaint);  
			// The size comes from FontSizeUtil before the layout is built, so the layout measures
			// the text at the new size.
			mWordPaint.setTextSize(fontSizeUtil.resizeText());
			myStaticLayout = new StaticLayout(mShowText, mWordPaint, getWidth()-getWidth()/2, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);    
			canvas.save();
			// Shifting by half the spare space centres the text block: for a 100-wide view and a
			// 50-wide layout the x shift is 25.
			canvas.translate((getWidth()-myStaticLayout.getWidth())/2, (getHeight()-myStaticLayout.getHeight())/2);   
			mWordPaint.setFakeBoldText(false);
			myStaticLayout.draw(canvas);  
			canvas.restore();
			break;
		case STATUS_SELECTED: //已经选中
			// A disc radius of mRaduis minus the stroke leaves a gap of one stroke width inside
			// the ring, whose inner edge lies at mRaduis.
			canvas.drawCircle(mXCenter, mYCenter, mRaduis-mStrokeWidth, mFinishPaint);  
			canvas.drawArc(oval, -90, 360, false, mRingPaint); // 画实线圆环
			mWordPaint.setColor(0XffFFFFFF);
			mWordPaint.setFakeBoldText(true);
			// Same half width as the unselected state but the full view height, so the fitted size
			// can differ between the two states.
			RectF selectRect = new RectF(0, 0, getWidth()-getWidth()/2, getHeight());   
			FontSizeUtil fontSizeUtilSelect = new FontSizeUtil(mShowText, selectRect, mWordPaint);  
			mWordPaint.setTextSize(fontSizeUtilSelect.resizeText());
			myStaticLayout = new StaticLayout(mShowText, mWordPaint, getWidth()-getWidth()/2, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);    
			canvas.save();
			canvas.translate((getWidth()-myStaticLayout.getWidth())/2, (getHeight()-myStaticLayout.getHeight())/2);    
			myStaticLayout.draw(canvas);  
			canvas.restore();
			break;
		default:
			break;
		}
	}
	


	/**
	 * The value is not clamped and is shown only while the status is STATUS_DOWNLOADING.
	 */
	public void setProgress( int progress){ 
		 this.mProgress=progress; 
		 invalidate ();  
	}
	
	/**
	 * Before layout the width is 0, so the bitmap keeps its own size. After layout it is zoomed by
	 * viewWidth / bitmapWidth, for example 2.0 for a 60px bitmap in a 120px view.
	 */
	public void setmBitmap(Bitmap bitmap ){ 
		 this.mBitmap_text= bitmap; 
		if (getWidth() != 0) {
			float xscale = (float) getWidth() / mBitmap_text.getWidth();	
			mBitmap_text = ImageController.zoom(mBitmap_text, xscale);
		}

  }
	
	/**
	 * 设置当前状态
	 * @param status
	 */
	public void setStatus(int status){
		this.mStatus = status;
	}
	/**
	 * 获取当前的状态
	 * @return
	 */
	public int getStatus(){
		return mStatus;
	}
	
}
