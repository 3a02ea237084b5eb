package com.stickercamera.app.camera.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;

import com.activity.CropActivity;
import com.util.ImageController;

import java.io.File;

/**
 * Takes a picture with the system camera into a file of the image folder and hands that file to
 * CropActivity; closes without it when the camera is cancelled. "one_more" (from the share page)
 * needs nothing different.
 */
public class CameraActivity extends Activity {

	private static final int REQUEST_CAPTURE = 1;

	private String mPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The path is kept because the camera writes to EXTRA_OUTPUT instead of returning the
		// picture, so onActivityResult finds the file here.
		mPath = ImageController.getImageStorePath() + System.currentTimeMillis() + ".jpg";
		// the camera app writes through a content Uri of the app's FileProvider
		Uri output = FileProvider.getUriForFile(this, "com.sylerix.petcamera.fileprovider", new File(mPath));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		// The camera app gets write and read access to this one Uri only.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivityForResult(intent, REQUEST_CAPTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera starts nothing and only reaches finish().
		if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
			Intent intent = new Intent(this, CropActivity.class);
			// CropActivity gets a file Uri of the same path, not the FileProvider Uri given to the
			// camera.
			intent.setData(Uri.fromFile(new File(mPath)));
			startActivity(intent);
		}
		finish();
	}
}
