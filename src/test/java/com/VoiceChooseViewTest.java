/*
 * Checks how VoiceChooseView reports choices. A tap on a name chooses it, and horizontal swipes
 * below the name strip step to the next or previous sound, wrapping at both ends. A repeat tap or
 * a short swipe reports nothing. Each choice is recorded as "position/type".
 */
package com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.interfaces.IVoiceChoose;
import com.obtevo.VoiceChooseView;
import com.sylerix.petcamera.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class VoiceChooseViewTest extends AppTestBase {

	private final List<String> chosen = new ArrayList<>();

	/** A swipe of dx pixels across the view below the name strip. */
	private static void fling(View view, int dx) {
		long t = SystemClock.uptimeMillis();
		// Four events, 10 ms apart at y 600, centred on x 360. For dx -300 they run from 510 to
		// 210.
		float x = 360 - dx / 2f;
		for (int i = 0; i <= 3; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, x + dx * i / 3f, 600, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tapsAndFlingsChooseWrappingAtTheEnds() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		VoiceChooseView view = new VoiceChooseView(host, Robolectric.buildAttributeSet().build());
		view.setVoiceListener(new IVoiceChoose() {
			public void onCameraClick() {}
			public void onVoiceChoose(int position, int type) { chosen.add(position + "/" + type); }
		});
		host.setContentView(view, new ViewGroup.LayoutParams(-1, -1));
		shadowOf(Looper.getMainLooper()).idle();
		View name = ((RecyclerView) view.findViewById(R.id.rec_list)).findViewHolderForAdapterPosition(2)
				.itemView.findViewById(R.id.tv_voice_name);
		name.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		name.performClick(); // already chosen: not reported again
		fling(view, -300); // left: next
		fling(view, 100); // too short
		view.setType(VoiceChooseView.TYPE_DOG); // back to the first of 15 dog sounds
		fling(view, 300); // right from the first: the last
		fling(view, -300); // left from the last: the first
		// The tap chose 2 and the left swipe 3. After the type change, the right swipe from the
		// first sound wrapped to 14 and the left swipe from 14 wrapped back to 0.
		assertEquals(List.of("2/2", "3/2", "14/0", "0/0"), chosen);
	}
}
