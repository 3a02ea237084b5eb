package com;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.activity.HomePageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.stub.server.Backend;
import com.sylerix.petcamera.R;
import com.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Start example (not part of mvn test): runs the launcher activity against the backend stand-in,
 * waits for the config reply and writes target/screenshots/home.png.
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		Backend backend = Backend.start();
		backend.route(app);
		try {
			HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
			// The reply is handled once onSuccess has stored the server's sticker timestamp; Glide
			// then puts the ad picture into the material button.
			ImageView material = activity.findViewById(R.id.iv_material);
			// The reply comes on another thread, so the loop idles the main looper and sleeps,
			// giving up after 10 seconds of wall time.
			long end = System.currentTimeMillis() + 10000;
			// Both conditions must hold: the stored timestamp marks the handled reply, and the
			// drawable marks the loaded ad picture.
			while (!backend.chartletUpdateTime.equals(PreferencesUtils.getPreferences(app, "chartlet_update_time"))
					|| material.getDrawable() == null) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("no config reply");
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			// One more idle lets the layout settle after the image is set.
			shadowOf(Looper.getMainLooper()).idle();

			View decor = activity.getWindow().getDecorView();
			// The qualifiers give 360x640 dp at xhdpi (2x), so the bitmap is 720x1280 pixels.
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File out = new File("target/screenshots/home.png");
			out.getParentFile().mkdirs();
			try (OutputStream os = new FileOutputStream(out)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			}
			System.out.println("home screen: " + out.getAbsolutePath());
		} finally {
			// This runs even when the wait fails, so no server or loader threads carry over.
			backend.stop();
			ImageLoader.getInstance().destroy();
		}
	}
}
