package com;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.activity.EditPhotoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.stub.server.Backend;
import com.util.ImageController;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

/**
 * Each test gets a fresh app routed to its own backend stand-in; the singletons the app keeps in
 * static fields (database, image loader, event bus, file provider roots) are reset afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

	protected App app;
	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		app = (App) RuntimeEnvironment.getApplication();
		backend = Backend.start();
		// From here on, the app's network calls go to this test's backend.
		backend.route(app);
	}

	@After
	public void resetSingletons() throws Exception {
		backend.stop();
		// The loader keeps its configuration in a static field; destroying it lets the next test
		// initialise it for its own app.
		ImageLoader.getInstance().destroy();
		// Clearing these makes the next test open the database of its fresh app.
		setStatic(App.class, "daoMaster", null);
		setStatic(App.class, "daoSession", null);
		// The default bus would otherwise keep the subscribers of the last test's activities.
		setStatic(EventBus.class, "defaultInstance", null);
		// FileProvider caches its path roots per authority, and they point at the previous test's
		// directories.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Work from Volley, image loaders and worker threads reaches the main looper only when it idles. */
	protected static void waitForMain(BooleanSupplier condition) throws InterruptedException {
		// The wait gives up after 15 s.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep gives worker threads time to post their results.
			Thread.sleep(10);
		}
		// One more idle runs work posted in the same step that made the condition true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** ConnectivityManager.TYPE_WIFI or TYPE_MOBILE, or -1 for no connection. */
	protected void setNetwork(int type) {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network reads as offline. TYPE_MOBILE and TYPE_WIFI are 0 and 1, so -1
		// does not clash.
		shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Makes a share client (com.tencent.mm, com.tencent.mobileqq, com.sina.weibo) count as installed. */
	protected void installClient(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** The editor on the given network, opened on a picture of the image folder as CropActivity does. */
	protected EditPhotoActivity openEditor(int network, Bitmap photo) {
		setNetwork(network);
		// Every test overwrites the same crop.jpg.
		File picture = new File(ImageController.getImageStorePath(), "crop.jpg");
		ImageController.compressBmpToFile(photo, picture);
		return Robolectric.buildActivity(EditPhotoActivity.class,
				new Intent(app, EditPhotoActivity.class).putExtra("path", picture.getPath())).setup().get();
	}

	/** The fragment of that type that the activity shows, or null. */
	protected static <T extends Fragment> T visible(FragmentActivity activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.isVisible()) {
				return type.cast(f);
			}
		}
		return null;
	}

	/** A finger down and up at (x, y) of the target's own coordinates. */
	protected static void tap(View target, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and up at the same point 50 ms apart, with no move, reads as a tap, not a long
		// press.
		target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		target.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A finger tap through the window on the centre of the view. */
	protected static void tapCentre(View view) {
		int[] location = new int[2];
		view.getLocationInWindow(location);
		// The event goes to the root view in window coordinates, so hit-testing picks whatever
		// view lies on top at the centre.
		tap(view.getRootView(), location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f);
		// The idle runs the click handlers the tap posted.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
