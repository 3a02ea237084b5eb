package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.activity.EditPhotoActivity;
import com.event.ChartletEvent;
import com.event.ChartletListEvent;
import com.greendao.Chartlet;
import com.greendao.ChartletData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtevo.SingleTouchView;
import com.sylerix.petcamera.R;
import com.util.ImageController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Stickers on the picture in EditPhotoActivity's frame_edit_area. */
public class StickerEditTest extends AppTestBase {

	private FrameLayout area;

	private void openEditor() {
		Intent intent = new Intent(app, EditPhotoActivity.class)
				.putExtra("path", ImageController.getImageStorePath() + "p.jpg");
		area = Robolectric.buildActivity(EditPhotoActivity.class, intent).setup().get()
				.findViewById(R.id.frame_edit_area);
	}

	/** Adds a sticker as a tap in the sticker tab does, and waits until it lies on the picture. */
	private SingleTouchView add(long id) throws Exception {
		Chartlet chartlet = new Chartlet();
		chartlet.setId(id);
		chartlet.setType(1);
		chartlet.setPicture("");
		int count = area.getChildCount();
		EventBus.getDefault().post(new ChartletEvent(chartlet));
		// The sticker is added asynchronously and appended, so it lands at index count.
		waitForMain(() -> area.getChildCount() == count + 1);
		return (SingleTouchView) area.getChildAt(count);
	}

	/** A finger put down at (x0, y0), moved to (x1, y1) and lifted there. */
	private void touch(float x0, float y0, float x1, float y1) {
		// A second passes on the clock before each gesture, so it starts apart from the last one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		long t = SystemClock.uptimeMillis();
		// All three events share down time t; the move comes at t+50 and the lift at t+100.
		area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		area.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
		area.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void stickersAreDraggedTurnedZoomedMirroredDeletedAndRaised() throws Exception {
		openEditor();
		SingleTouchView first = add(101);
		SingleTouchView second = add(102);
		assertTrue(second.isEditable());
		assertFalse(first.isEditable());
		// Stickers start at a centre with equal x and y, so c serves as both coordinates.
		float c = first.getCenterX();
		// The handles sit at the corners, h from the centre on each axis.
		float h = App.getApp().getAdaptation().getBaseGraffitoSize() / 2f;

		touch(c, c, c + 300, c + 300); // drag the top one away
		assertEquals(c + 300, second.getCenterX(), 0.01);
		assertEquals(c + 300, second.getCenterY(), 0.01);

		// The tap hits only the first sticker, which moves to the last child (index 2, after the
		// picture).
		touch(c - 100, c - 100, c - 100, c - 100); // the one below comes to the front
		assertSame(first, area.getChildAt(2));
		assertTrue(first.isEditable());
		assertFalse(second.isEditable());

		touch(c - h, c + h, c - h, c + h); // mirror handle
		assertTrue(first.getIsTurn());
		// The handle moves from (h, h) to (-2h, 2h) relative to the centre. The angle goes from
		// 45° to 135° and the distance doubles from √2·h to 2√2·h.
		touch(c + h, c + h, c - 2 * h, c + 2 * h); // rotate handle: a quarter turn, twice as far
		assertEquals(90, first.getAngle(), 0.1);
		assertEquals(2, first.getZoom(), 0.01);

		touch(c, area.getHeight() - 10, c, area.getHeight() - 10); // a tap on the picture ends editing
		assertFalse(first.isEditable());

		// The tap falls inside the second sticker at c+300 and outside the enlarged first one.
		touch(c + 350, c + 400, c + 350, c + 400); // the other one, beside the enlarged one
		assertSame(second, area.getChildAt(2));
		// The delete handle is at the second sticker's top-left corner.
		touch(c + 300 - h, c + 300 - h, c + 300 - h, c + 300 - h); // delete handle
		assertEquals(2, area.getChildCount());
		// The picture and first sticker remain; first is now at index 1.
		assertSame(first, area.getChildAt(1));
	}

	@Test
	public void aCombinationLaysAtMostFiveStickers() throws Exception {
		openEditor();
		// the limit counts the stickers already on the picture, so it holds when their pictures
		// come at once from the memory cache
		List<ChartletData> combination = new ArrayList<ChartletData>();
		// Six stickers, one more than the limit of five.
		for (long id = 101; id <= 106; id++) {
			ImageLoader.getInstance().loadImageSync("assets://" + id + ".png",
					new DisplayImageOptions.Builder().cacheInMemory(true).build());
			ChartletData data = new ChartletData();
			data.setChartlet_id(id);
			data.setType(1);
			data.setPicture("");
			data.setCenter_x(0.5f);
			data.setCenter_y(0.5f);
			data.setZoom(0.5f);
			data.setAngle(0f);
			data.setIs_turn(0);
			combination.add(data);
		}
		EventBus.getDefault().post(new ChartletListEvent(combination));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1 + 5, area.getChildCount());
		assertEquals("最多添加五个涂鸦", ShadowToast.getTextOfLatestToast());
	}
}
