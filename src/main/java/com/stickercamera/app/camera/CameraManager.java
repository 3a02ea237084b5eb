package com.stickercamera.app.camera;

import android.app.Activity;
import android.content.Intent;

import com.stickercamera.app.camera.ui.CameraActivity;

/**
 * Entry to the camera flow: opens CameraActivity, which takes the picture and passes it on to
 * cropping.
 */
public class CameraManager {

	private static CameraManager mInstance;

	/**
	 * The instance is created on first call and kept for the life of the process. The null check
	 * is unsynchronized.
	 */
	public static CameraManager getInst() {
		if (mInstance == null) {
			mInstance = new CameraManager();
		}
		return mInstance;
	}

	public void openCamera(Activity activity) {
		Intent intent = new Intent(activity, CameraActivity.class);
		activity.startActivity(intent);
	}
}
