/*
 * Robolectric tests of the home screen as started from the launcher intent. The screen asks the
 * backend for its config on start, and each test sets backend fields first to choose the reply.
 * Maintenance and forced-update flags produce a full-screen cover; a higher version code produces
 * an update dialog; an update time clears cached combinations and stores an ad list. Other tests
 * check button sizes against a 750-unit design, the two-press back exit, the material link and the
 * network error view.
 */
package com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.activity.HomePageActivity;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.activity.WebActivity;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.greendao.ChartletData;
import com.greendao.Combination;
import com.service.UpdateService;
import com.sylerix.petcamera.R;
import com.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class HomePageTest extends AppTestBase {

	private HomePageActivity start() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views are measured when it returns.
		return Robolectric.buildActivity(HomePageActivity.class, launch).setup().get();
	}

	/** Waits for the config reply, marked by the stored sticker timestamp. */
	private HomePageActivity startAndReply() throws Exception {
		HomePageActivity home = start();
		// The stored time only matches the backend's value once the reply has been handled, so it
		// marks the reply.
		waitForMain(() -> backend.chartletUpdateTime.equals(PreferencesUtils.getPreferences(app, "chartlet_update_time")));
		return home;
	}

	/** Waits for a full-screen cover on the base container and returns it. */
	private View cover(HomePageActivity home) throws Exception {
		ViewGroup container = home.findViewById(R.id.container);
		// the base layout ends with the network-error TextView; a cover is an ImageView added on top
		waitForMain(() -> container.getChildAt(container.getChildCount() - 1) instanceof ImageView);
		return container.getChildAt(container.getChildCount() - 1);
	}

	@Test
	public void launcherOpensHomeWithButtonsScaledToScreen() throws Exception {
		HomePageActivity home = start();
		int width = app.getResources().getDisplayMetrics().widthPixels;
		// Widths are a share of a 750-unit design with integer division. On a 1080-pixel screen,
		// 1080*230/750 gives 331 for camera and album, and 1080*100/750 gives 144 for settings.
		assertEquals(width * 230 / 750, home.findViewById(R.id.iv_camera).getWidth());
		assertEquals(width * 230 / 750, home.findViewById(R.id.iv_album).getWidth());
		assertEquals(width * 100 / 750, home.findViewById(R.id.iv_setting).getWidth());
		assertEquals(View.GONE, home.findViewById(R.id.title_bar).getVisibility());
	}

	@Test
	public void configReplyClearsCachedCombinationsShowsAdAndStoresLaunchList() throws Exception {
		// A stored time that differs from the backend's makes the reply clear the cached
		// combinations.
		PreferencesUtils.setPreferences(app, "chartlet_update_time", "2020-01-01 00:00:00");
		// One cached combination and one chartlet data row, both expected gone after the reply.
		App.getDaoSession(app).getCombinationDao().insert(new Combination(9L, "旧", "", 0, 1, "0"));
		App.getDaoSession(app).getChartletDataDao().insert(new ChartletData(9L));
		ImageView material = startAndReply().findViewById(R.id.iv_material);
		assertEquals(0, App.getDaoSession(app).getCombinationDao().count());
		assertEquals(0, App.getDaoSession(app).getChartletDataDao().count());
		// The ad list is stored as the launch picture url, a number and the link, separated by
		// spaces.
		assertEquals(backend.base + "/files/launch.png 3 " + backend.base + "/files/material.html",
				PreferencesUtils.getPreferences(app, "ad_list"));
		assertEquals(View.VISIBLE, material.getVisibility());
		waitForMain(() -> material.getDrawable() instanceof GlideBitmapDrawable);
		// With the backend's default version, no update dialog appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void maintenanceAndForcedUpdateCoversCloseTheHomeScreen() throws Exception {
		backend.isMaintenance = 1;
		HomePageActivity home = start();
		// Tapping the maintenance cover closes the home screen.
		cover(home).performClick();
		assertTrue(home.isFinishing());

		backend.isMaintenance = 0;
		backend.isForce = 1;
		// A higher version with the force flag gives a cover instead of a dialog. Its tap closes
		// the screen and starts UpdateService with the download url.
		backend.versionCode = 16;
		home = start();
		cover(home).performClick();
		assertTrue(home.isFinishing());
		Intent update = shadowOf(home).getNextStartedService();
		assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
		assertEquals(backend.base + "/files/update.apk", update.getStringExtra("download_url"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void optionalUpdateDialogStartsDownloadOrMarksNewVersion() throws Exception {
		backend.versionCode = 16;
		HomePageActivity home = start();
		waitForMain(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's message is the backend's description.
		assertEquals(backend.description, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the click posted before the started service is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(backend.base + "/files/update.apk",
				shadowOf(home).getNextStartedService().getStringExtra("download_url"));
		assertFalse(home.isFinishing());
		// Accepting the update leaves is_need_update false; declining, below, sets it true.
		assertFalse(PreferencesUtils.getBooleanPreferences(app, "is_need_update"));

		// Clears the first dialog so the wait below only sees the one from the second start.
		ShadowAlertDialog.reset();
		start();
		waitForMain(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PreferencesUtils.getBooleanPreferences(app, "is_need_update"));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		HomePageActivity home = start();
		home.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// The first press only shows the toast and starts the window.
		long first = System.currentTimeMillis();
		// the window is measured on the wall clock
		waitForMain(() -> System.currentTimeMillis() - first > 2100);
		home.onBackPressed();
		// After more than two seconds the press counts as a first press again, so only the next
		// one closes the screen.
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void materialButtonOpensTheAdLink() throws Exception {
		HomePageActivity home = startAndReply();
		home.findViewById(R.id.iv_material).performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The intent is fed to a real WebActivity to see which url its WebView loads.
		WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		assertEquals(backend.base + "/files/material.html",
				shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void networkErrorShowsErrorViewThatHidesOnTap() throws Exception {
		// Every request url is rewritten to port 1 on the loopback address, so the requests fail
		// to connect.
		RequestQueue offline = Volley.newRequestQueue(app, new HurlStack(url -> "http://127.0.0.1:1/"));
		// The app's mRequestQueue field is replaced by reflection, so the home screen sends
		// through the offline queue.
		Field queue = App.class.getDeclaredField("mRequestQueue");
		queue.setAccessible(true);
		queue.set(app, offline);
		try {
			View error = start().findViewById(R.id.base_net_error);
			waitForMain(() -> error.getVisibility() == View.VISIBLE);
			error.performClick();
			assertEquals(View.GONE, error.getVisibility());
		} finally {
			// Stopping the queue ends its dispatcher threads so they do not outlive the test.
			offline.stop();
		}
	}
}
