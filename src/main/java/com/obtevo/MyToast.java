/*
 * Shows short toasts through one static Toast shared by all callers. Calls from other threads are
 * posted to the main looper, and each new message cancels the one still on screen.
 */
package com.obtevo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短提示。可以在任意线程调用：非主线程时转到主线程显示。新提示会取消上一条。
 */
public class MyToast {

	private static Toast mToast;

	public static void showMsg(final Context context, final String msg) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show(context, msg);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					show(context, msg);
				}
			});
		}
	}

	private static void show(Context context, String msg) {
		if (mToast != null) {
			mToast.cancel();
		}
		// The toast is built on the application context, so the static field never refers to the
		// caller's activity.
		mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		mToast.show();
	}

	/**
	 * 取消正在显示的提示
	 */
	public static void clearResult() {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}
}
