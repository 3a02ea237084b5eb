/*
 * Builds a title-less loading dialog on a transparent window, with a spinner image and a message
 * set once in the constructor. The spinner's animation resource is kept in a field, started
 * whenever the dialog starts and cleared when it stops, so it only runs while the dialog is shown.
 */
package com.obtevo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylerix.petcamera.R;

/**
 * 加载对话框：一个转动的圆环和一行提示文字，转动动画由调用方传入。
 */
public class CustomProgressDialog extends Dialog {

	private ImageView mIvSpinner;
	private int mAnimRes;

	public CustomProgressDialog(Context context) {
		this(context, "加载中...", R.anim.loading_rotate);
	}

	public CustomProgressDialog(Context context, String message, int animRes) {
		super(context);
		mAnimRes = animRes;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_custom_progress);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Touches outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
		mIvSpinner = (ImageView) findViewById(R.id.iv_progress_spinner);
		TextView tvMessage = (TextView) findViewById(R.id.tv_progress_message);
		tvMessage.setText(message);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The animation is loaded anew on every start, so a dialog that is shown again spins from
		// the beginning.
		mIvSpinner.startAnimation(AnimationUtils.loadAnimation(getContext(), mAnimRes));
	}

	@Override
	protected void onStop() {
		mIvSpinner.clearAnimation();
		super.onStop();
	}
}
