/*
 * Exercises the settings page. It checks the version label and marker image, the feedback row and
 * the back arrow, and then the manual version check against the backend's replies. Those replies
 * are checked in turn: up to date, an optional update, a forced update and maintenance. The
 * backend fields are changed between clicks, so each click sees the next reply.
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
import android.widget.TextView;

import com.activity.FeedbackActivity;
import com.activity.SettingActivity;
import com.service.UpdateService;
import com.sylerix.petcamera.R;
import com.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends AppTestBase {

	/**
	 * Builds a new, fully set-up page each time, so it reads the preferences and backend state as
	 * they are at that moment.
	 */
	private SettingActivity start() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	private int versionImage(SettingActivity page) {
		// Returns the resource id the marker's drawable was created from, so it can be compared
		// with R.drawable values.
		return shadowOf(((ImageView) page.findViewById(R.id.iv_cur_version_txt)).getDrawable()).getCreatedFromResId();
	}

	/** Taps the version row and returns the full-screen cover the reply puts on top. */
	private View checkForCover(SettingActivity page) throws Exception {
		page.findViewById(R.id.rl_cur_version).performClick();
		ViewGroup container = page.findViewById(R.id.container);
		// The cover is added as the container's last child, so the wait ends once that last child
		// is an ImageView.
		waitForMain(() -> container.getChildAt(container.getChildCount() - 1) instanceof ImageView);
		return container.getChildAt(container.getChildCount() - 1);
	}

	@Test
	public void showsVersionAndMarkerOpensFeedbackAndGoesBack() {
		SettingActivity page = start();
		assertEquals("v2.0", ((TextView) page.findViewById(R.id.tv_version_code)).getText().toString());
		assertEquals(R.drawable.setting_cur_version_txt, versionImage(page));
		page.findViewById(R.id.rl_feedback).performClick();
		assertEquals(FeedbackActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// The back arrow is tapped with touch events at its centre rather than performClick.
		tapCentre(page.findViewById(R.id.iv_topback));
		assertTrue(page.isFinishing());

		PreferencesUtils.setBooleanPreferences(app, "is_need_update", true);
		// With is_need_update set, a freshly started page shows the new-version marker instead.
		assertEquals(R.drawable.setting_new_version, versionImage(start()));
	}

	@Test
	public void manualCheckSaysLatestOffersUpdateOrForcesIt() throws Exception {
		SettingActivity page = start();
		page.findViewById(R.id.rl_cur_version).performClick();
		waitForMain(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// An up-to-date reply only toasts and opens no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// A higher version code in the reply turns the check into an update offer.
		backend.versionCode = 16;
		page.findViewById(R.id.rl_cur_version).performClick();
		waitForMain(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting the offer starts a service whose download_url is built from the backend's base
		// address.
		assertEquals(backend.base + "/files/update.apk",
				shadowOf(page).getNextStartedService().getStringExtra("download_url"));

		backend.isForce = 1;
		// With isForce set, the reply shows the cover; a click on it starts UpdateService and
		// finishes the page.
		checkForCover(page).performClick();
		Intent update = shadowOf(page).getNextStartedService();
		assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
		assertTrue(page.isFinishing());

		backend.isMaintenance = 1;
		page = start();
		checkForCover(page).performClick();
		// In maintenance the cover only finishes the page, and no service is started.
		assertTrue(page.isFinishing());
		assertNull(shadowOf(page).getNextStartedService());
	}
}
