/*
 * Composes a photo with a list of ChartletData stickers and their words. Each sticker is placed by
 * a matrix built from its zoom, mirror flag, angle and centre fraction, and its word is laid out
 * with StaticLayout and drawn rotated around the same point. saveGraffito does this inline at
 * screen width. savePic and the three share builders load and scale the photo, then hand it to
 * makeBitmapWithChartlets, which draws in place. The save methods write a JPEG and return its
 * path, while the share methods return a 640-wide bitmap. The two bind methods copy stored or
 * catalogue chartlet fields onto a SingleTouchView for editing.
 */
package com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import com.App;
import com.android.volley.toolbox.MD5Util;
import com.obtevo.SingleTouchView;
import com.greendao.Chartlet;
import com.greendao.ChartletData;
import com.greendao.Font;
import com.greendao.FontDao;
import com.sylerix.petcamera.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.IOException;
import java.util.ArrayList;

public class GraffitoUtil {
	
	private static final int SHARE_WX_WIDTH = 640;
	private static final int SHARE_WX_HEIGHT = 640;
	/**
	 * The combination height is the 640 photo plus the 200-pixel strip that saveShareCombination
	 * draws below it.
	 */
	private static final int SHARE_WX_COMBINATION_HEIGHT = 840;
	
	/**
	 * Renders a square photo at the current screen width with every chartlet drawn on it, saves it
	 * as a JPEG and returns its path, or "" when the photo cannot be loaded or saving throws
	 * IOException.
	 */
	public static String saveGraffito(Context context, String pic, ArrayList<ChartletData> chartlets){
		// Chartlet centres are multiplied by this one side, so they act as fractions of a square
		// picture of this size.
		int originSize = (int) App.getApp().getAdaptation().getCurWidth();
		ImageSize size = new ImageSize(originSize, originSize);
		// The local path is turned into a file URI for the image loader; whatever size the loader
		// returns, the scale below forces exactly originSize square.
		Bitmap bmpOriginConfig = ImageLoader.getInstance().loadImageSync(
				"file:///"+pic, size, App.getApp().getImageLoaderOption());

		// A missing or undecodable photo yields "" here, while savePic returns null in the same
		// case.
		if (bmpOriginConfig == null)
			return "";

		Bitmap srcBitmap = Bitmap.createScaledBitmap(
    			ImageController.convertToMutable(bmpOriginConfig), originSize, originSize, true);

		Bitmap mNewBitmap = Bitmap.createBitmap(srcBitmap);
		Canvas mCanvas = new Canvas(mNewBitmap);
		
		Paint paint = new Paint();
		paint.setColor(Color.TRANSPARENT);
		mCanvas.drawRect(0, 0, originSize, originSize, paint);

		
		ImageSize chartletSize = new ImageSize(App.getApp().getAdaptation().getBaseGraffitoSize(), 
				App.getApp().getAdaptation().getBaseGraffitoSize());

		for (int i = 0; i < chartlets.size(); i++) {
			ChartletData c = chartlets.get(i);

            // A failed sticker load is not fatal: a null bitmap falls through to the text-only
            // branch below, or skips the chartlet entirely when it has no word.
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(c.getPicture(), chartletSize, App.getApp().getImageLoaderOption());  

            if (bitmap != null) {  
            	// Forcing the base graffito size makes zoom relative to that side, so the
            	// footprint does not depend on the size the file decoded at.
            	bitmap = Bitmap.createScaledBitmap(bitmap, 
            										App.getApp().getAdaptation().getBaseGraffitoSize(), 
            										App.getApp().getAdaptation().getBaseGraffitoSize(), true);
            	Matrix m = new Matrix();
            	// Order matters: scale first, then rotate about the scaled box's centre, then move
            	// that centre onto the chartlet point. With bitmap width 200, zoom 1.5 and
            	// center_x 0.5 on a 640 canvas, the centre is 150 and the left edge goes to 320 -
            	// 150 = 170. A mirror comes before all of them.
            	m.setScale(c.getZoom(), c.getZoom());

            	// 此处绑定坐标为缩放后的边界框中点
            	m.postRotate(c.getAngle(),bitmap.getWidth()*c.getZoom()/2,bitmap.getHeight()*c.getZoom()/2);
            	m.postTranslate(c.getCenter_x() * originSize - (bitmap.getWidth() * c.getZoom()/2),
            			c.getCenter_y() * originSize - (bitmap.getHeight() * c.getZoom()/2));

                // 镜像翻转
    			if (c.getIs_turn() == 1) {
                	// The mirror pivots on the sticker bitmap's own centre and is applied first, so
                	// the sticker flips in place before it is rotated, as makeBitmapWithChartlets
                	// does.
                	m.preScale(-1, 1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                }
                
				mCanvas.drawBitmap(bitmap, m, null);


				if (!TextUtils.isEmpty(c.getWord()))
				{        
					TextPaint mPaintText = new TextPaint();
					mPaintText.setStyle(Style.FILL);
		
					// Font size tiers by character count, in dp: up to 8 gives 20, 9 to 34 gives
					// 18, 35 to 47 gives 16, and 48 or more keeps the initial 18. A 12-character
					// word therefore gets 18dp.
					int mTextSize = 18;
					String mBubbleText = c.getWord();
						
		            if (mBubbleText.length() <= 8) {
		            	mTextSize = 20;
		            }
		            else if (mBubbleText.length() > 8 && mBubbleText.length() < 35) {
		            	mTextSize = 18;
		            }
		            else if (mBubbleText.length() >= 35 && mBubbleText.length() < 48) {
		            	mTextSize = 16;
		            }
		            
		            // The dp size is converted with the display density and is not multiplied by
		            // the chartlet zoom, so the text keeps its pixel size however large the
		            // sticker is drawn.
		            mPaintText.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mTextSize,
		                    context.getResources().getDisplayMetrics()));                                     
		            Rect targetRect = new Rect();
		            mPaintText.getTextBounds(mBubbleText, 0, mBubbleText.length(), targetRect);
		            mPaintText.setTextAlign(Align.LEFT); 
		            
		            int twoW = targetRect.width();
		    		int twoH = targetRect.height();
		    		// The wrap width is the sticker's base width minus a screen-adapted margin of
		    		// 120. The floor of 10 keeps StaticLayout from getting a zero or negative
		    		// width when the sticker is narrower than the margin.
		    		int availableWidth = bitmap.getWidth() - App.getApp().getAdaptation().getZoomX(120);

		    		availableWidth = Math.max(availableWidth, 10);

		            StaticLayout myStaticLayout = new StaticLayout(mBubbleText, mPaintText,
		            		availableWidth, Alignment.ALIGN_CENTER, 1.0f,
		            		0.0f, false);

                    // save and restore bracket the rotate and translate, so each chartlet's text
                    // starts from an untransformed canvas.
                    mCanvas.save();
    				// The text turns about the chartlet's position on the picture, its sticker's
    				// centre.
    				mCanvas.rotate(c.getAngle(), c.getCenter_x() * originSize, c.getCenter_y() * originSize);
		            // After this translate the block's centre sits exactly on the pivot, which the
		            // rotation leaves fixed, so the text spins in place around the chartlet point.
		            mCanvas.translate(c.getCenter_x() * originSize - myStaticLayout.getWidth()/2, c.getCenter_y() * originSize - myStaticLayout.getHeight()/2);
		            myStaticLayout.draw(mCanvas);
		            mCanvas.restore();
				}
            }  
            else if(!TextUtils.isEmpty(c.getWord()))
	        {            
	        	TextPaint mPaintText = new TextPaint();
				mPaintText.setAntiAlias(true);
				mPaintText.setColor(Color.BLACK);
				mPaintText.setStrokeWidth(1);
				mPaintText.setStyle(Style.STROKE);
			
				int mTextSize = 18;
				String mBubbleText = c.getWord();
					
				if (mBubbleText.length() <= 8) {
					mTextSize = 20;
				}
				else if (mBubbleText.length() > 8 && mBubbleText.length() < 35) {
					mTextSize = 18;
				}
				else if (mBubbleText.length() >= 35 && mBubbleText.length() < 48) {
					mTextSize = 16;
				}
			
				Rect targetRect = new Rect(); // 文字所占区域矩形
				mPaintText.getTextBounds(mBubbleText, 0, mBubbleText.length(), targetRect);
				mPaintText.setTextAlign(Align.LEFT); 
				
				int twoW = targetRect.width();
				int twoH = targetRect.height();
			
				TextPaint mPaintFillText = new TextPaint();
				mPaintFillText.setAntiAlias(true);
				mPaintFillText.setColor(Color.WHITE);
				mPaintFillText.setStyle(Style.FILL);

				// With no sticker bitmap, the wrap width comes from the base graffito size, the
				// width the sticker would have had after scaling.
				int availableWidth = App.getApp().getAdaptation().getBaseGraffitoSize() - App.getApp().getAdaptation().getZoomX(120);
				availableWidth = Math.max(availableWidth, 10);

	            mPaintFillText.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mTextSize,
	                    context.getResources().getDisplayMetrics()));
	            mPaintFillText.getTextBounds(mBubbleText, 0, mBubbleText.length(), targetRect);
	            mPaintFillText.setTextAlign(Align.LEFT);

				StaticLayout myFillStaticLayout = new StaticLayout(mBubbleText, mPaintFillText,
						availableWidth, Alignment.ALIGN_CENTER, 1.0f,
						0.0f, false);

				
				// 内容沿中心位置旋转
				mCanvas.save();
				mCanvas.rotate(c.getAngle(), c.getCenter_x() * originSize, c.getCenter_y() * originSize);
				
				// 平移到贴图中心点
				mCanvas.translate(c.getCenter_x() * originSize - myFillStaticLayout.getWidth()/2, c.getCenter_y() * originSize - myFillStaticLayout.getHeight()/2);
				
				myFillStaticLayout.draw(mCanvas);
				
				mCanvas.restore();
	        }						

		}

		mCanvas.save(Canvas.ALL_SAVE_FLAG);
		mCanvas.restore();
		
		String result = "";
		
		try {
			// The name is the MD5 of the current millisecond time plus .jpg. If FileUtils.saveFile
			// throws IOException, the result stays "" and the rendered bitmap is dropped.
			String fileName = MD5Util.MD5(String.valueOf(System.currentTimeMillis()))+".jpg";
			FileUtils.saveFile(context, mNewBitmap,fileName);
			result = ImageController.getImageStorePath() + fileName;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Renders the photo at the given width and height with its chartlets via
	 * makeBitmapWithChartlets, then saves a JPEG and returns its path. It returns null when the
	 * photo cannot be loaded and "" when saving throws IOException. Chartlet positions are scaled
	 * by originWidth alone, so on a non-square photo center_y is also a fraction of the width.
	 */
	public static String savePic(Context context, String pic, ArrayList<ChartletData> chartlets, int originWidth, int originHeight){
		int originSize = originWidth;
		int originSizeHeight = originHeight;
		ImageSize size = new ImageSize(originSize, originSizeHeight);
		Bitmap bmpOriginConfig = ImageLoader.getInstance().loadImageSync(
				"file:///"+pic, size, App.getApp().getImageLoaderOption());

		if (bmpOriginConfig == null)
			return null;

		Bitmap srcBitmap = Bitmap.createScaledBitmap(
    			ImageController.convertToMutable(bmpOriginConfig), originSize, originSizeHeight, true);


		Bitmap mNewBitmap = Bitmap.createBitmap(srcBitmap);

		mNewBitmap = makeBitmapWithChartlets(context, mNewBitmap, chartlets, originSize);
		String result = "";

		try {
			String fileName = MD5Util.MD5(String.valueOf(System.currentTimeMillis()))+".jpg";
			FileUtils.saveFile(context, mNewBitmap, fileName);
			result = ImageController.getImageStorePath() + fileName;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Builds a share image 640 pixels wide whose height keeps the outer aspect ratio. For example,
	 * 1080x1920 gives proportion 1.777… and a 640x1137 bitmap after truncation. It returns null
	 * when the photo cannot be loaded, and nothing is written to storage.
	 */
	public static Bitmap saveShareGraffito(Context context, String pic, ArrayList<ChartletData> chartlets, int outerWidth,
										   int outerHeight) {
		LogUtil.d("height is " + outerHeight);
		LogUtil.d("width is " + outerWidth);
		float proportion = ((float) outerHeight) / outerWidth;
		LogUtil.d("proportion is " + proportion);

		int outputWidth = SHARE_WX_WIDTH;
		int outputHeight = (int) (outputWidth * proportion);
		// RGB_565 stores no alpha, so the returned image is opaque.
		Bitmap mNewBitmap = Bitmap.createBitmap(outputWidth, outputHeight,
				Bitmap.Config.RGB_565);
		Canvas mCanvas = new Canvas(mNewBitmap);

		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setFilterBitmap(true);

		int originSize = SHARE_WX_WIDTH;
		int originSizeHeight = (int) (originSize * proportion);
		ImageSize size = new ImageSize(originSize, originSizeHeight);
		// Unlike saveGraffito and savePic, pic goes to the loader with no file prefix added, so it
		// must already carry a scheme the loader understands.
		Bitmap bmpOriginConfig = ImageLoader.getInstance().loadImageSync(
				pic, size, App.getApp().getImageLoaderOption());

		if (bmpOriginConfig == null)
			return null;

		Bitmap srcBitmap = Bitmap.createBitmap(Bitmap.createScaledBitmap(
				ImageController.convertToMutable(bmpOriginConfig), originSize, originSizeHeight, true));

		srcBitmap = makeBitmapWithChartlets(context, srcBitmap, chartlets, originSize);
		// The composed photo has the same computed size as the output, so drawing it at 0,0 covers
		// the whole bitmap.
		mCanvas.drawBitmap(srcBitmap, 0, 0, paint);
		return mNewBitmap;
	}

	/**
	 * Follows the same steps and gives the same result as saveShareGraffito for the same
	 * arguments; only the order of its debug log calls differs.
	 */
	public static Bitmap saveShareGraffitoWithQ(Context context, String pic, ArrayList<ChartletData> chartlets, int outerWidth,
										   int outerHeight) {
		LogUtil.d("height is " + outerHeight);
		LogUtil.d("width is " + outerWidth);

		float proportion = ((float) outerHeight) / outerWidth;
		int outputWidth = SHARE_WX_WIDTH;
		int outputHeight = (int) (outputWidth * proportion);
		LogUtil.d("proportion is " + proportion);

		Bitmap mNewBitmap = Bitmap.createBitmap(outputWidth, outputHeight,
				Bitmap.Config.RGB_565);

		Canvas mCanvas = new Canvas(mNewBitmap);

		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setFilterBitmap(true);

		int originSize = SHARE_WX_WIDTH;
		int originSizeHeight = (int) (originSize * proportion);

		ImageSize size = new ImageSize(originSize, originSizeHeight);
		Bitmap bmpOriginConfig = ImageLoader.getInstance().loadImageSync(
				pic, size, App.getApp().getImageLoaderOption());

		if (bmpOriginConfig == null)
			return null;

		Bitmap srcBitmap = Bitmap.createBitmap(Bitmap.createScaledBitmap(
				ImageController.convertToMutable(bmpOriginConfig), originSize, originSizeHeight, true));

		srcBitmap = makeBitmapWithChartlets(context, srcBitmap, chartlets, originSize);
		mCanvas.drawBitmap(srcBitmap, 0, 0, paint);
		return mNewBitmap;
	}

	/**
	 * Stacks a 640x640 photo with its chartlets over a strip from a drawable, filling the 640x840
	 * bitmap. It returns null when the photo cannot be loaded.
	 */
	public static Bitmap saveShareCombination(Context context, String pic, ArrayList<ChartletData> chartlets) {
		Bitmap mNewBitmap = Bitmap.createBitmap(SHARE_WX_WIDTH, SHARE_WX_COMBINATION_HEIGHT,
				Bitmap.Config.RGB_565);
		Canvas mCanvas = new Canvas(mNewBitmap);

		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setFilterBitmap(true);

		int originSize = SHARE_WX_WIDTH;
		int originSizeHeight = SHARE_WX_HEIGHT;
		ImageSize size = new ImageSize(originSize, originSizeHeight);
		Bitmap bmpOriginConfig = ImageLoader.getInstance().loadImageSync(
				pic, size, App.getApp().getImageLoaderOption());

		if (bmpOriginConfig == null)
			return null;

		Bitmap srcBitmap = Bitmap.createBitmap(Bitmap.createScaledBitmap(
				ImageController.convertToMutable(bmpOriginConfig), originSize, originSizeHeight, true));

		// With originSize 640, makeBitmapWithChartlets works at a text base scale of exactly 1.
		srcBitmap = makeBitmapWithChartlets(context, srcBitmap, chartlets, originSize);
		mCanvas.drawBitmap(srcBitmap, 0, 0, paint);

		// 底部的二维码
		Bitmap qcodeBitmap = ImageController.readHighQualityBitmap(context, R.drawable.share_wx_qcode_bottom);
		// The strip is forced to 640x200 and drawn at y 640, so it begins right under the photo
		// and ends at 840.
		Bitmap newQcodeBitmap = Bitmap.createBitmap(Bitmap.createScaledBitmap(
				ImageController.convertToMutable(qcodeBitmap), SHARE_WX_WIDTH, 200, true));
		mCanvas.drawBitmap(newQcodeBitmap, 0, SHARE_WX_HEIGHT, null);
		return mNewBitmap;
	}

	/**
	 * Draws every chartlet onto picture in place and returns that same bitmap, so picture must be
	 * mutable for the Canvas. originSize is the side that the centre fractions, sticker size and
	 * text scale refer to. A null chartlets list leaves picture untouched.
	 */
	public static Bitmap makeBitmapWithChartlets(Context context, Bitmap picture, ArrayList<ChartletData> chartlets, int originSize){

		Canvas mCanvas = new Canvas(picture);
		// The DAO is fetched once here and is used only to resolve each word's font id.
		FontDao fontDao = App.getDaoSession(context).getFontDao();
		if(chartlets != null){
			for (int i = 0; i < chartlets.size(); i++) {
				ChartletData c = chartlets.get(i);
				String mGraffitoUrl = c.getPicture();
				// 非网络图片从assets中按贴图id加载
				if(mGraffitoUrl == null || !mGraffitoUrl.startsWith("http")) {
					// A null or non-http picture is read from assets as the chartlet id plus .png.
					mGraffitoUrl = ImageDownloader.Scheme.ASSETS.wrap(c.getChartlet_id() + ".png");
				}

				Bitmap bitmap = ImageLoader.getInstance().loadImageSync(mGraffitoUrl, App.getApp().getImageLoaderOption());

				if (bitmap != null) {
					// The base side is requested with originSize, unlike the no-argument call in
					// saveGraffito, so the sticker size can follow the output width.
					bitmap = Bitmap.createScaledBitmap(bitmap,
							App.getApp().getAdaptation().getBaseGraffitoSize(originSize),
							App.getApp().getAdaptation().getBaseGraffitoSize(originSize), true);
					Matrix m = new Matrix();
					LogUtil.d("makeBitmapWithChartlets zoom is " + c.getZoom());

					// Here the mirror is a postScale about the scaled box's centre, taken after
					// the zoom and before the rotation, so the flipped sticker keeps its box
					// before it is turned.
					m.setScale(c.getZoom(), c.getZoom());
					if (c.getIs_turn() == 1) {
						m.postScale(-1, 1, bitmap.getWidth() * c.getZoom() / 2, bitmap.getHeight() * c.getZoom() / 2);
					}
					m.postRotate(c.getAngle(), bitmap.getWidth() * c.getZoom() / 2, bitmap.getHeight() * c.getZoom() / 2);
					// Both axes are multiplied by originSize, so center_y is a fraction of the
					// width as well.
					m.postTranslate(c.getCenter_x() * originSize - (bitmap.getWidth() * c.getZoom() / 2),
							c.getCenter_y() * originSize - (bitmap.getHeight() * c.getZoom() / 2));

					mCanvas.drawBitmap(bitmap, m, null);


					// The word is drawn in its text rect, so without a stored rect it is left out, as
					// on the editing view.
					if (!TextUtils.isEmpty(c.getWord()) && c.getRect_upper_left_x() != null) {
						// baseScale relates originSize to 640, and k_zoom combines it with the
						// chartlet zoom. At originSize 1080 and zoom 1.5, baseScale is 1.6875 and
						// k_zoom is 2.53125, so a stored 200-wide text rect becomes about 506
						// pixels.
						float baseScale = originSize / 640.0f;
						float k_zoom = c.getZoom() * baseScale;

						// The unzoomed rect drives the vertical offset below, and the zoomed one
						// bounds the font size search.
						RectF availableSpaceRect = new RectF(c.getRect_upper_left_x(), c.getRect_upper_left_y(),
								c.getRect_upper_left_x() + c.getRect_width(),c.getRect_upper_left_y() + c.getRect_height());
						RectF availableSpaceZoomRect = new RectF(c.getRect_upper_left_x() * k_zoom, c.getRect_upper_left_y() * k_zoom,
								(c.getRect_upper_left_x() + c.getRect_width()) * k_zoom,(c.getRect_upper_left_y() + c.getRect_height()) * k_zoom);

						TextPaint mPaintText = new TextPaint();
						mPaintText.setStyle(Style.FILL);
						mPaintText.setAntiAlias(true);
						// 设置自定义文字字体
						if (c.getChartlet_font_id() != null) {
							// A font is applied only when its row exists, is marked downloaded and
							// has a path. It is set before FontSizeUtil runs, so the size search
							// measures with the face that is actually drawn.
							Font mFont = fontDao.queryBuilder().where(FontDao.Properties.Id.eq(c.getChartlet_font_id())).unique();
							if (mFont != null && mFont.getIs_download() && !TextUtils.isEmpty(mFont.getSd_path())) {
								Typeface typeface = Typeface.createFromFile(mFont.getSd_path());
								mPaintText.setTypeface(typeface);
							}
						}

						// 根据缩放后的可用区域计算字号
						int mTextSize = new FontSizeUtil(c.getWord(), availableSpaceZoomRect, mPaintText).resizeText();

						String mBubbleText = c.getWord();

						mPaintText.setTextSize(mTextSize);
						mPaintText.setTextAlign(Align.LEFT);

						// The wrap width is the zoomed rect width truncated to int, the same width
						// the font size was fitted to.
						int availableWidth = (int) (availableSpaceRect.width() * k_zoom);
						StaticLayout myStaticLayout = new StaticLayout(mBubbleText, mPaintText,
								availableWidth, Alignment.ALIGN_CENTER, 1.0f,
								0.0f, false);
						mCanvas.save();
						// 当文字层平移完后进行旋转,取文字层中心点为旋转值
						mCanvas.translate(c.getCenter_x() * originSize - myStaticLayout.getWidth() / 2, c.getCenter_y() * originSize - myStaticLayout.getHeight() / 2);
						// Translating first and then rotating about the layout's own centre turns
						// the block in place around the chartlet point, the same placement as
						// saveGraffito's rotate-then-translate.
						mCanvas.rotate(c.getAngle(), myStaticLayout.getWidth() / 2, myStaticLayout.getHeight() / 2);
						// 按可用区域中线相对150的偏移做垂直调整
						mCanvas.translate(0,  - (150.0f - availableSpaceRect.top - availableSpaceRect.height()/2.0f) * k_zoom);

						myStaticLayout.draw(mCanvas);
						mCanvas.restore();
					}
				}
				else if(!TextUtils.isEmpty(c.getWord()))
				{
					TextPaint mPaintText = new TextPaint();
					mPaintText.setAntiAlias(true);
					mPaintText.setColor(Color.BLACK);
					mPaintText.setStrokeWidth(1);
					mPaintText.setStyle(Style.STROKE);

					// Sizes here are raw pixels, not dp. Up to 8 characters gives 28, 9 to 34
					// gives 26, 35 to 47 gives 24, and 48 or more keeps 26.
					int mTextSize = 26;
					String mBubbleText = c.getWord();

					if (mBubbleText.length() <= 8) {
						mTextSize = 28;
					}
					else if (mBubbleText.length() > 8 && mBubbleText.length() < 35) {
						mTextSize = 26;
					}
					else if (mBubbleText.length() >= 35 && mBubbleText.length() < 48) {
						mTextSize = 24;
					}

					Rect targetRect = new Rect(); // 文字所占区域矩形
					mPaintText.getTextBounds(mBubbleText, 0, mBubbleText.length(), targetRect);
					mPaintText.setTextAlign(Align.LEFT);
					mPaintText.setTextSize(mTextSize);

					int twoW = targetRect.width();
					int twoH = targetRect.height();

					TextPaint mPaintFillText = new TextPaint();

					mPaintFillText.setAntiAlias(true);
					mPaintFillText.setColor(Color.WHITE);
					mPaintFillText.setStyle(Style.FILL);

					// The wrap width is the no-argument base graffito size less a fixed 100
					// pixels, not scaled by originSize, with a floor of 10.
					int availableWidth = App.getApp().getAdaptation().getBaseGraffitoSize() - 100;
					availableWidth = Math.max(availableWidth, 10);

					StaticLayout myStaticLayout = new StaticLayout(mBubbleText, mPaintText,
							availableWidth,
							Alignment.ALIGN_CENTER, 1.0f,
							0.0f, false);
					mPaintFillText.setTextSize(mTextSize);
					mPaintFillText.getTextBounds(mBubbleText, 0, mBubbleText.length(), targetRect);
					mPaintFillText.setTextAlign(Align.LEFT);

					StaticLayout myFillStaticLayout = new StaticLayout(mBubbleText, mPaintFillText,
							availableWidth,
							Alignment.ALIGN_CENTER, 1.0f,
							0.0f, false);

					mCanvas.save();

					// The text turns about the chartlet's position, on the same scale as the
					// translation below.
					mCanvas.rotate(c.getAngle(), c.getCenter_x() * originSize, c.getCenter_y() * originSize);

					// Both layouts share text and width, so the single translate centres the
					// stroke and fill on the same point.
					mCanvas.translate(c.getCenter_x() * originSize - myFillStaticLayout.getWidth()/2, c.getCenter_y() * originSize - myFillStaticLayout.getHeight()/2);

					// 先画描边再画填充
					myStaticLayout.draw(mCanvas);
					myFillStaticLayout.draw(mCanvas);
					mCanvas.restore();
				}
			}
		}
		return picture;
	}
	/**
	 * Restores a saved chartlet onto an editing view. Only types 1 and 2 are bound; any other type
	 * returns false and leaves the view untouched. Type 2 also carries its font id, word and, when
	 * stored, its text rect.
	 */
	public static boolean bindChartletDataToView(ChartletData charlet, SingleTouchView charletView){
		if (charlet.getType() == 2 || charlet.getType() == 1) {
			charletView.setType(charlet.getType());
			charletView.setmChartletId(charlet.getChartlet_id());
			charletView.setmPicture(charlet.getPicture());
			// Both centre fractions are multiplied by the current width, treating the editing area
			// as a square of that side.
			PointF basePoint = new PointF(charlet.getCenter_x()*App.getApp().getAdaptation().getCurWidth(), charlet.getCenter_y()*App.getApp().getAdaptation().getCurWidth());
			charletView.setCenterPoint(basePoint);


			charletView.setAngle(charlet.getAngle());
			charletView.setZoom(charlet.getZoom());
			if (charlet.getIs_turn() == 1)
				charletView.setIsTurn(true);
			else
				charletView.setIsTurn(false);

			if (charlet.getType() == 2) {
				if(charlet.getChartlet_font_id() != null)
					charletView.setmChartletFontId(charlet.getChartlet_font_id());
				charletView.setText(charlet.getWord());
				// A null upper-left x means no stored rect, and the view's rect is then not set
				// here.
				if (charlet.getRect_upper_left_x() != null) {
					charletView.setmAvailableSpaceRect(new RectF(charlet.getRect_upper_left_x(), charlet.getRect_upper_left_y(),
							charlet.getRect_upper_left_x() + charlet.getRect_width(),charlet.getRect_upper_left_y() + charlet.getRect_height()));
				}
			}
			return true;
		}
		return false;
	}
	/**
	 * Places a catalogue chartlet fresh at the centre of a current-width square, touchable and
	 * editable, and always returns true. Only type 2 receives a text rect, taken from the
	 * catalogue entry.
	 */
	public static boolean bindChartletToView(Chartlet chartlet, SingleTouchView charletView){
		PointF basePoint = new PointF(App.getApp().getAdaptation().getCurWidth() / 2.0f, App.getApp().getAdaptation().getCurWidth() / 2.0f);
		charletView.setCenterPoint(basePoint);
		if (chartlet.getType() == 2) {
			charletView.setmAvailableSpaceRect(new RectF(chartlet.getRect_upper_left_x(), chartlet.getRect_upper_left_y(),
					chartlet.getRect_upper_left_x() + chartlet.getRect_width(),chartlet.getRect_upper_left_y() + chartlet.getRect_height()));
		}
		charletView.setmChartletId(chartlet.getId());

		charletView.setType(chartlet.getType());
		charletView.setTouchable(true);
		charletView.setmPicture(chartlet.getPicture());
		charletView.setEditable(true);
		return true;
	}
}
