package com.stickercamera.app.camera.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.activity.CropActivity;
import com.util.FileUtils;
import com.util.ImageController;

import java.io.File;
import java.io.IOException;

/**
 * Lets the user pick a picture with the system picker, copies it into the image folder and hands
 * the copy to CropActivity; closes without it when nothing is picked.
 */
public class AlbumActivity extends Activity {

	private static final int REQUEST_PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, REQUEST_PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result without a Uri, starts nothing and only reaches finish().
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// The millisecond name keeps each pick as a separate file in the image folder.
			File copy = new File(ImageController.getImageStorePath() + System.currentTimeMillis() + ".jpg");
			try {
				// copy closes the picker's stream as well as the file.
				FileUtils.copy(getContentResolver().openInputStream(data.getData()), copy);
				// CropActivity reads the path of a file Uri
				Intent intent = new Intent(this, CropActivity.class);
				intent.setData(Uri.fromFile(copy));
				startActivity(intent);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// This runs in every case, also after a failed copy; CropActivity goes on without this
		// activity.
		finish();
	}
}
