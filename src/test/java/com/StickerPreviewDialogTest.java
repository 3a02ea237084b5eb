/*
 * Tests the white sticker preview dialog shown over a plain FragmentActivity. An Editor subscriber
 * on the default EventBus records the sticker and tag events the dialog posts. Using the sticker
 * posts it and closes the dialog. A WeixinCircleShareEvent with 1 sends an unlock request, then
 * posts the tag and the sticker and closes. With 0 it sends nothing, and a refused unlock posts
 * nothing and leaves the dialog open.
 */
package com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.event.ChartletEvent;
import com.event.ShareTagEvent;
import com.event.WeixinCircleShareEvent;
import com.quarevex.yhyDialogFragmentWhite;
import com.sylerix.petcamera.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class StickerPreviewDialogTest extends AppTestBase {

	/** What the editor would hear. */
	public static class Editor {
		/**
		 * Entries arrive in posting order, as "id picture" for stickers and "tag id" for tags.
		 */
		final List<Object> heard = new ArrayList<>();
		public void onEvent(ChartletEvent e) { heard.add(e.chartlet.getId() + " " + e.chartlet.getPicture()); }
		public void onEvent(ShareTagEvent e) { heard.add("tag " + e.tagId); }
	}

	private final Editor editor = new Editor();
	private FragmentActivity host;
	private yhyDialogFragmentWhite dialog;

	private String show(long tagId) {
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Registered once per test, since each test calls show only once.
		EventBus.getDefault().register(editor);
		String pic = backend.base + "/files/s153.png";
		dialog = yhyDialogFragmentWhite.newInstance(pic, "海边度假", tagId, 1, 153);
		dialog.show(host.getSupportFragmentManager(), "white");
		shadowOf(Looper.getMainLooper()).idle();
		return pic;
	}

	private boolean closed() {
		// Two seconds of main-looper time let any delayed dismiss run before the fragment is
		// looked for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return host.getSupportFragmentManager().findFragmentByTag("white") == null;
	}

	/** Requests queued and not yet answered. */
	private int pending() {
		int[] n = {0};
		// The filter counts each queued request and returns false, because n never goes negative,
		// so nothing is cancelled and n ends as the count.
		app.getRequestQueue().cancelAll(request -> ++n[0] < 0);
		return n[0];
	}

	@Test
	public void useAddsTheStickerAndCloses() {
		String pic = show(100);
		assertEquals("海边度假", ((TextView) dialog.getDialog().findViewById(R.id.yhy_id_dialogfragment_lock_white_tv_name)).getText().toString());
		dialog.getDialog().findViewById(R.id.id_white_fm_shar).performClick();
		assertEquals(List.of("153 " + pic), editor.heard);
		// The dialog is still there right after the click; closing happens later.
		assertNotNull(dialog.getDialog());
		assertTrue(closed());
	}

	@Test
	public void onlyASuccessfulMomentsShareUnlocksTheTag() throws Exception {
		String pic = show(100);
		TextView label = dialog.getDialog().findViewById(R.id.tv_share_lock);
		EventBus.getDefault().post(new WeixinCircleShareEvent(0));
		// A share event with 0 queues no unlock request.
		assertEquals(0, pending());

		EventBus.getDefault().post(new WeixinCircleShareEvent(1));
		waitForMain(() -> editor.heard.size() == 2);
		// The backend recorded exactly one unlock, for tag 100.
		assertEquals(List.of(100L), new ArrayList<>(backend.unlockedTags));
		assertEquals(List.of("tag 100", "153 " + pic), editor.heard);
		assertEquals("立即使用", label.getText().toString());
		assertTrue(closed());
	}

	@Test
	public void aRefusedUnlockLeavesTheDialogOpenWithoutSticker() throws Exception {
		show(999);
		EventBus.getDefault().post(new WeixinCircleShareEvent(1));
		// The unlock request for 999 is queued, then answered, and the refusal leaves no events.
		assertEquals(1, pending());
		waitForMain(() -> pending() == 0);
		assertTrue(editor.heard.isEmpty());
		assertFalse(closed());
	}
}
