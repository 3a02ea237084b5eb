/*
 * Robolectric tests of how a picture reaches the editor. The album and camera screens are opened
 * from the home buttons. The album test answers the pick with a content Uri backed by an in-memory
 * JPEG; the camera test writes the JPEG through the output Uri given to the camera app. Either
 * way, the bytes must land unchanged in a file of the image folder handed to CropActivity, and the
 * crop's confirm must pass a square picture to EditPhotoActivity. Another test checks that a file
 * opened by Uri survives the editor's destroy.
 */
package com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.activity.CropActivity;
import com.activity.EditPhotoActivity;
import com.activity.HomePageActivity;
import com.stickercamera.app.camera.ui.AlbumActivity;
import com.stickercamera.app.camera.ui.CameraActivity;
import com.sylerix.petcamera.R;
import com.util.ImageController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

/** Album and camera: the picture reaches the image folder, the crop and the editor. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureFlowTest extends AppTestBase {

	private static byte[] jpeg() {
		// A 400x300 red picture is not square, so a square result shows the crop did its work.
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		// The bytes are later compared one by one, so the copy must keep them exactly, without
		// re-encoding.
		return out.toByteArray();
	}

	/** Taps a home button and starts the screen it opens; returns that screen's request for a result. */
	private Activity open(int button, Class<? extends Activity> expected) {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(button).performClick();
		// The intent started by the home screen is reused to build the target screen, so the
		// target gets the same extras.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The picture handed to CropActivity: a file of the image folder holding the bytes. */
	private static Intent assertCropGets(Activity from, byte[] bytes) throws Exception {
		Intent crop = shadowOf(from).getNextStartedActivity();
		assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
		File file = new File(crop.getData().getPath());
		// getParent() has no trailing slash, so one is added to match the folder path.
		assertEquals(ImageController.getImageStorePath(), file.getParent() + "/");
		assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
		// The source screen must finish once it has handed the picture on.
		assertTrue(from.isFinishing());
		return crop;
	}

	@Test
	public void albumPictureIsCopiedCroppedSquareAndEdited() throws Exception {
		Activity album = open(R.id.iv_album, AlbumActivity.class);
		// peek leaves the request in place for receiveResult to answer.
		Intent pick = shadowOf(album).peekNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		byte[] bytes = jpeg();
		// The shadow content resolver returns these bytes when the app opens the picked Uri.
		shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes));
		shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		CropActivity crop = Robolectric.buildActivity(CropActivity.class, assertCropGets(album, bytes)).setup().get();
		// tv_topright confirms the crop.
		crop.findViewById(R.id.tv_topright).performClick();
		Intent edit = shadowOf(crop).getNextStartedActivity();
		assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());
		String path = edit.getStringExtra("path");
		assertTrue(path.startsWith(ImageController.getImageStorePath()));
		Bitmap square = BitmapFactory.decodeFile(path);
		assertTrue(square.getWidth() > 0);
		// Equal width and height show the 400x300 picture was cropped square.
		assertEquals(square.getWidth(), square.getHeight());
		assertTrue(crop.isFinishing());
	}

	@Test
	public void aPictureOpenedByItsUriStaysWhenTheEditorCloses() throws Exception {
		File photo = new File(app.getCacheDir(), "gallery.jpg");
		Files.write(photo.toPath(), jpeg());
		Robolectric.buildActivity(EditPhotoActivity.class,
				new Intent(app, EditPhotoActivity.class).setData(Uri.fromFile(photo))).setup().destroy();
		// Only the editor was destroyed, so the caller's own file must remain.
		assertTrue(photo.exists());
	}

	@Test
	public void cameraPictureGoesToCrop() throws Exception {
		// a cancelled camera closes without going on
		Activity cancelled = Robolectric.buildActivity(CameraActivity.class).setup().get();
		// The camera's first request is answered with RESULT_CANCELED and no data.
		shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(cancelled).getNextStartedActivity());
		assertTrue(cancelled.isFinishing());

		Activity camera = open(R.id.iv_camera, CameraActivity.class);
		Intent capture = shadowOf(camera).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// the camera app writes the picture through the Uri it was given
		byte[] bytes = jpeg();
		try (OutputStream out = app.getContentResolver().openOutputStream(
				capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			out.write(bytes);
		}
		// The result carries no data, so the picture can only come from the output Uri.
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
		assertCropGets(camera, bytes);
	}
}
