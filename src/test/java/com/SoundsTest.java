/*
 * Tests the pet sound screens with SoundPool replaced by the Pool shadow. Pool records the stream
 * ids it hands out and the stops it receives, and lets the test fire the load-complete callback by
 * hand. A tap on a sound must load and play it, and a second tap must stop that same stream. A tap
 * on another sound must stop the first. The tab strip and VoiceActivity must show the expected
 * items.
 */
package com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.HomePageActivity;
import com.activity.SoundsActivity;
import com.activity.VoiceActivity;
import com.sylerix.petcamera.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers Pool so every SoundPool created in these tests goes through it.
 */
@Config(shadows = SoundsTest.Pool.class)
public class SoundsTest extends AppTestBase {

	/** Play returns a stream id of its own (not the sample id) and stop is recorded. */
	@Implements(SoundPool.class)
	public static class Pool extends ShadowSoundPool {
		/**
		 * Static, so they persist across pools and tests; each test clears both before it starts.
		 */
		static final List<Integer> streams = new ArrayList<>(), stopped = new ArrayList<>();
		/**
		 * The pool that loaded most recently; loaded() and the assertions read it.
		 */
		static Pool last;
		@RealObject SoundPool real;
		int sample;
		SoundPool.OnLoadCompleteListener listener;

		@Implementation protected int load(Context c, int res, int priority) {
			last = this;
			// Keeps the sample id the base shadow returns, so the completion callback can report
			// it.
			return sample = super.load(c, res, priority);
		}
		@Implementation protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener l) {
			// The listener is only stored here, so loading completes only when a test calls
			// loaded().
			listener = l;
		}
		/**
		 * Calls the base play so wasResourcePlayed and getResourcePlaybacks still count it, then
		 * returns 100 + id. Sample 1 thus gives stream 101, which lets the tests tell a stop of
		 * the stream from a stop of the sample.
		 */
		@Implementation(minSdk = 34) protected int _play(int id, float l, float r, int p, int loop, float rate, int player) {
			super._play(id, l, r, p, loop, rate);
			streams.add(100 + id);
			return 100 + id;
		}
		@Implementation protected void stop(int stream) {
			stopped.add(stream);
		}
		/** The last load finishes. */
		static void loaded() {
			// Reports status 0 for the last loaded sample, which is when the code under test
			// starts playing.
			last.listener.onLoadComplete(last.real, last.sample, 0);
		}
	}

	private static View cell(FragmentActivity a, int page, int pos) {
		// The pager's fragments are found by the tag "android:switcher:<pager id>:<page>".
		View v = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_sounds + ":" + page).getView();
		// findViewHolderForAdapterPosition gives null for a position that is not laid out, so only
		// visible cells can be fetched.
		return ((RecyclerView) v.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(pos).itemView;
	}

	private static boolean playing(View cell) {
		ImageView iv = cell.findViewById(R.id.iv_voice);
		// A sound counts as playing while its icon shows a running AnimationDrawable.
		return iv.getDrawable() instanceof AnimationDrawable && ((AnimationDrawable) iv.getDrawable()).isRunning();
	}

	@Test
	public void homeOpensSoundsWhereATapPlaysAndASecondTapStops() {
		Pool.streams.clear();
		Pool.stopped.clear();
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.iv_sounds).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(SoundsActivity.class.getName(), next.getComponent().getClassName());
		SoundsActivity sounds = Robolectric.buildActivity(SoundsActivity.class, next).setup().get();

		View dog = cell(sounds, 0, 0);
		assertEquals("撒娇", ((TextView) dog.findViewById(R.id.tv_voice)).getText().toString());
		dog.findViewById(R.id.iv_voice).performClick();
		// Playback starts only after this callback, so wasResourcePlayed is checked after it.
		Pool.loaded();
		assertTrue(Pool.last.wasResourcePlayed(R.raw.dog_0));
		assertTrue(playing(dog));
		int sample = Pool.last.sample;
		dog.findViewById(R.id.iv_voice).performClick();
		// The second tap stopped exactly the streams that were played, by stream id rather than
		// sample id.
		assertEquals(Pool.streams, Pool.stopped);
		assertFalse(playing(dog));
		assertEquals(sample, Pool.last.sample); // nothing loaded again

		// The indicator's first child holds the tabs; the third tab is clicked.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) sounds.findViewById(R.id.indicator_sounds)).getChildAt(0);
		tabs.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("鸭子", ((TextView) cell(sounds, 2, 0).findViewById(R.id.tv_voice)).getText().toString());
	}

	@Test
	public void tappingAnotherSoundStopsTheFirstAndPlaysTheOther() {
		Pool.streams.clear();
		Pool.stopped.clear();
		SoundsActivity sounds = Robolectric.buildActivity(SoundsActivity.class).setup().get();
		View a = cell(sounds, 1, 0), b = cell(sounds, 1, 1);
		a.findViewById(R.id.iv_voice).performClick();
		Pool.loaded();
		b.findViewById(R.id.iv_voice).performClick();
		Pool.loaded();
		// Tapping b stopped only a's stream, the first one handed out.
		assertEquals(Pool.streams.subList(0, 1), Pool.stopped);
		assertFalse(playing(a));
		assertTrue(playing(b));
		assertTrue(Pool.last.wasResourcePlayed(R.raw.cat_1));
		// the first one, tapped again, plays anew
		a.findViewById(R.id.iv_voice).performClick();
		Pool.loaded();
		// Tapping a again stopped b's stream as well, in order.
		assertEquals(Pool.streams.subList(0, 2), Pool.stopped);
		// Two playbacks of cat_0 show that a was played anew rather than resumed.
		assertEquals(2, Pool.last.getResourcePlaybacks(R.raw.cat_0).size());
		assertTrue(playing(a));
	}

	@Test
	public void voiceActivityShowsTheTypeItIsGiven() {
		Intent intent = new Intent(app, VoiceActivity.class).putExtra(VoiceActivity.TYPE, VoiceActivity.TYPE_CAT);
		VoiceActivity voice = Robolectric.buildActivity(VoiceActivity.class, intent).setup().get();
		assertEquals("逗猫音效", ((TextView) voice.findViewById(R.id.title)).getText().toString());
		RecyclerView list = voice.findViewById(R.id.recycler_view);
		// The cat type lists 15 sounds.
		assertEquals(15, list.getAdapter().getItemCount());
		TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_voice);
		assertEquals("呼噜", first.getText().toString());
	}
}
