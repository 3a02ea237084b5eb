/*
 * Keeps a context, callback, title and message from the constructor and builds a fresh AlertDialog
 * from them on each createDialog call. The positive button reaches listener(), while the negative
 * button and any cancel both reach dismiss(), so a caller handles declining in one place.
 */
package com.obtevo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 版本更新对话框：“立即更新”回调 listener()，“以后再说”或返回键关闭时回调 dismiss()。
 */
public class UpdateDialog {

	private Context mContext;
	/**
	 * The callback is called without a null check, so it must be set.
	 */
	private OnClic mOnClic;
	private String mTitle;
	private String mMessage;

	public UpdateDialog(Context context, OnClic onClic, String title, String message) {
		mContext = context;
		mOnClic = onClic;
		mTitle = title;
		mMessage = message;
	}

	/**
	 * 创建并显示对话框
	 */
	public void createDialog() {
		// Each call builds and shows a new dialog, so two calls stack two dialogs.
		new AlertDialog.Builder(mContext)
				.setTitle(mTitle)
				.setMessage(mMessage)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mOnClic.listener();
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mOnClic.dismiss();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						mOnClic.dismiss();
					}
				})
				.show();
	}

	public interface OnClic {
		/** 点击更新 */
		void listener();

		/** 不更新，关闭对话框 */
		void dismiss();
	}
}
