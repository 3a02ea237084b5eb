/*
 * Shows one picture tile with a title, an optional count label and a lock badge, using child views
 * inflated from a layout. The values live in fields that are set through the setters or, with the
 * two-argument constructor, from XML attributes. bindData copies them into the children and starts
 * the image load through the shared ImageLoader. Every constructor inflates first through init,
 * but only the two-argument one reads attributes and binds, so code using the others must set the
 * fields and call bindData itself.
 */
package com.obtevo;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.App;
import com.common.util.CommonFunction;
import com.sylerix.petcamera.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.util.LogUtil;

public class GraffitoItemView extends FrameLayout {
	/**
	 * Side of the square picture in design units, scaled by CommonFunction.getZoomX for the frame
	 * size in init and for the target size in bindData.
	 */
	private static final int GRAFFITO_SIZE = 160;

	/**
	 * These select the assets folder for bare names in bindData: TYPE_COMBINATION reads
	 * combination/, and any other value reads menu/.
	 */
	public final static int TYPE_CHARTLET = 0;//表情
	public final static int TYPE_COMBINATION = 1;//合成
	String mTitle;
	String mGraffitoUrl;
	String mCount;
	boolean mIsLocked = false;
	ImageView mIvGraffito;
	ImageView mIvLockStatus;
	TextView mTvCount;
	TextView mTvTitle;
	private int mType=TYPE_CHARTLET;//默认为表情

	public void setmType(int mType) {
		this.mType = mType;
	}

	/**
	 * Must run after init so the child views exist. A null mGraffitoUrl shows no picture.
	 */
	public void bindData(){
		// An empty title or count skips setText, so a reused view keeps its previous text.
		if (!TextUtils.isEmpty(mTitle)) {
			mTvTitle.setText(mTitle);
		}
		
		if (!TextUtils.isEmpty(mCount)) {
			mTvCount.setText(mCount);
		}


		ImageSize targetSize = new ImageSize(CommonFunction.getZoomX(GRAFFITO_SIZE), CommonFunction.getZoomX(GRAFFITO_SIZE));
		// Any value not starting with "http" is treated as an asset name. For example, "cat" with
		// TYPE_COMBINATION becomes the assets URI for combination/cat.png, and otherwise
		// menu/cat.png. The field keeps the name, so binding again wraps it only once.
		String graffitoUrl = mGraffitoUrl;
		if(graffitoUrl != null && !graffitoUrl.startsWith("http")){
			if(mType==TYPE_COMBINATION){
				graffitoUrl=ImageDownloader.Scheme.ASSETS.wrap("combination/"+mGraffitoUrl+".png");
			}else{
				graffitoUrl=ImageDownloader.Scheme.ASSETS.wrap("menu/"+mGraffitoUrl+".png");
			}
		}
		LogUtil.d("graffitoUrl is "+graffitoUrl);
		
		ImageLoader.getInstance().displayImage(graffitoUrl, mIvGraffito,App.getApp().getImageLoaderNoFadingOption());

		if (mIsLocked) {
			mIvLockStatus.setVisibility(View.VISIBLE);
		}else{
			mIvLockStatus.setVisibility(View.GONE);
		}

		// An empty count hides the label rather than clearing it, so its stale text does not show.
		mTvCount.setVisibility(TextUtils.isEmpty(mCount) ? View.GONE : View.VISIBLE);
	}
	
	
	
	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmGraffitoUrl() {
		return mGraffitoUrl;
	}

	public void setmGraffitoUrl(String mGraffitoUrl) {
		this.mGraffitoUrl = mGraffitoUrl;
	}

	public String getmCount() {
		return mCount;
	}

	public void setmCount(String mCount) {
		this.mCount = mCount;
	}

	public boolean ismIsLocked() {
		return mIsLocked;
	}

	public void setmIsLocked(boolean mIsLocked) {
		this.mIsLocked = mIsLocked;
	}

	public GraffitoItemView(Context context) {
		super(context);
		init(context);
	}

	public GraffitoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		// Runs after init because bindData writes into the children that init looks up.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GraffitoItemView);
		mTitle = typedArray.getString(R.styleable.GraffitoItemView_caption);
		mGraffitoUrl = typedArray.getString(R.styleable.GraffitoItemView_graffitoUrl);
		mCount = typedArray.getString(R.styleable.GraffitoItemView_itemCount);
		mIsLocked = typedArray.getBoolean(R.styleable.GraffitoItemView_locked, false);
		// Binding here lets an item declared in XML show its values with no further call.
		bindData();
		typedArray.recycle();
	}

	/**
	 * Reads no attributes, so the fields keep their defaults until the setters change them.
	 */
	public GraffitoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(context);
	}

	private void init(Context context) {
		
		// Inflates into this FrameLayout, then finds the children by id; bindData depends on the
		// four references kept here.
		View.inflate(context, R.layout.graffito_item_view, this);

		// The picture frame is forced to a square of the scaled GRAFFITO_SIZE on both sides.
		LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(CommonFunction.getZoomX(GRAFFITO_SIZE), CommonFunction.getZoomX(GRAFFITO_SIZE));
		FrameLayout framePic = (FrameLayout) findViewById(R.id.frame_pic);
		framePic.setLayoutParams(linearLp);
		
		mIvGraffito = (ImageView) findViewById(R.id.iv_graffito_pic);
		mIvLockStatus = (ImageView) findViewById(R.id.iv_lock_status);
		mTvCount = (TextView) findViewById(R.id.tv_count);
		mTvTitle = (TextView) findViewById(R.id.tv_graffito_title);
	}

}
