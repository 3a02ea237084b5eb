/*
 * Checks two small activities. The hall page shows its title bar with the loading view gone, and
 * its right title area leaves it open while the back arrow closes it. The WeChat entry activity is
 * already finishing once it is set up.
 */
package com;

import static org.junit.Assert.*;

import android.view.View;

import com.activity.HallActivity;
import com.sylerix.petcamera.R;
import com.sylerix.petcamera.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SmallScreensTest extends AppTestBase {

	@Test
	public void hallShowsTitleBarAndBackCloses() {
		HallActivity hall = Robolectric.buildActivity(HallActivity.class).setup().get();
		assertEquals(View.VISIBLE, hall.findViewById(R.id.title_bar).getVisibility());
		assertEquals(View.GONE, hall.findViewById(R.id.base_loading).getVisibility());
		hall.findViewById(R.id.title_right_area).performClick();
		assertFalse(hall.isFinishing());
		tapCentre(hall.findViewById(R.id.iv_topback));
		assertTrue(hall.isFinishing());
	}

	@Test
	public void weChatEntryOpensAndCloses() {
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}
