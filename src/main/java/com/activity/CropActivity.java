/*
 * Shows the image from the intent's data path in a ClipImageLayout so the user can crop it. The
 * next-step button clips the visible area, writes it as a JPEG and hands the file path to
 * EditPhotoActivity. A progress dialog covers the clip-and-save work and is dismissed when the
 * activity pauses. The back arrow logs an analytics event and closes the screen.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.MD5Util;
import com.common.util.CommonFunction;
import com.obtevo.ClipImageLayout;
import com.obtevo.CustomProgressDialog;
import com.sylerix.petcamera.R;
import com.umeng.analytics.MobclickAgent;
import com.util.ImageController;
import com.util.PreferencesUtils;

import java.io.File;

public class CropActivity extends Activity implements View.OnClickListener {

	private static final int NO_STYLE = 0;

	private static final int REQUEST_EDIT_PHOTO = 1;
	public static final String IS_NEED_SET_RESULT = "is_need_set_result";

	private ClipImageLayout mClipImageLayout;

	private ImageView ivPicCat;
	

	private String mPetId;

	private boolean mIsNeedSetResult = false;
	private boolean mIsCropOpened = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);
		// Runs before the layout sizing below, which relies on CommonFunction's zoom values.
		CommonFunction.initApplicationConfig(this);
		mIsNeedSetResult = getIntent().getBooleanExtra(IS_NEED_SET_RESULT,
				false);
		mIsCropOpened = PreferencesUtils.getBooleanPreferences(this,
				"is_crop_opened");
		ImageView	ivTopback=(ImageView) findViewById(R.id.iv_topback);
		ivTopback.setOnClickListener(this);
		
		progressDiaLog = new CustomProgressDialog(this);
		// The intent must carry a data URI; its path is what the clip layout loads.
		String imgPath = getIntent().getData().getPath();
		mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		mClipImageLayout.setImagePath(imgPath);
		View placeholder=findViewById(R.id.placeholder);
		// Height is the zoomed 750-unit width plus 46 dp, with the dp converted to pixels for the
		// current resources.
		LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonFunction.getZoomX(750)+CommonFunction.dpToPx(getResources(),46));
		placeholder.setLayoutParams(llp);
		LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(CommonFunction.getZoomX(260),CommonFunction.getZoomX(64));
		params.setMargins(0,CommonFunction.getZoomX(20),0,0);
		params.gravity=Gravity.CENTER_HORIZONTAL;
		TextView	tvNextStep=(TextView) findViewById(R.id.tv_topright);
		
		tvNextStep.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clipping, compression and the file write all run on the UI thread right after
				// the dialog is shown.
				showProgressDialog("剪切中...");
				MobclickAgent.onEvent(CropActivity.this,
						"pz_bjzp_xyb");
				Bitmap bitmap = mClipImageLayout.clip();
				// The file name is the MD5 of the current time in milliseconds with ".jpg"
				// appended, placed under the image store directory.
				String path = ImageController.getImageStorePath()
						+ MD5Util.MD5(String.valueOf(System
								.currentTimeMillis())) + ".jpg";

				ImageController.compressBmpToFile(bitmap, new File(path));
				// The clipped bitmap is recycled once it has been written to the file; the null
				// check covers a clip that returned nothing.
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}				
		
				Intent intent = null;

			
				intent = new Intent(CropActivity.this,
						EditPhotoActivity.class);
			
				intent.putExtra("path", path);
			
				// The pet id is forwarded only when it is non-empty.
				if (!TextUtils.isEmpty(mPetId)) {
					intent.putExtra("pet_id", mPetId);
				}
				startActivityForResult(intent, REQUEST_EDIT_PHOTO);
				finish();
			}
		});
		

	}
	CustomProgressDialog dialog;

	/**
	 * Each call creates a new dialog and replaces the field, so onPause only dismisses the most
	 * recent one.
	 */
	public void showProgressDialog(String content) {
		dialog = new CustomProgressDialog(this, content, R.anim.loading_rotate);
		dialog.show();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.iv_topback:
			MobclickAgent.onEvent(CropActivity.this,
					"pz_bjzp_fh");
			finish();

			break;

		default:
			break;
		}

	}

	CustomProgressDialog progressDiaLog;
	LinearLayoutManager mLayoutManager;
	Bitmap newBitmap;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mClipImageLayout.setImageBitmap(newBitmap);
			progressDiaLog.dismiss();
		}
	};

	@Override
	protected void onPause() {
		// Calling finish after a crop leads to onPause, so the dialog is closed before the window
		// goes away.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		super.onPause();
	}

}
