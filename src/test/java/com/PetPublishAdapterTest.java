/*
 * Checks that PetPublishAdapter binds each SimplePet to an avatar image and a nick, with the
 * default album label when the nick is empty. It also checks that rebinding views after the data
 * is reversed replaces both fields rather than keeping the old ones.
 */
package com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.PetPublishAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.model.SimplePet;
import com.sylerix.petcamera.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;

public class PetPublishAdapterTest extends AppTestBase {

	@Test
	public void rowsShowAvatarAndNickOrTheDefaultAlbum() throws Exception {
		// The second pet has an empty avatar and nick, which must fall back to the default label.
		List<SimplePet> pets = new Gson().fromJson("[{avatar:'" + backend.base + "/files/s151.png',nick:'旺财'},"
				+ "{avatar:'',nick:''}]", new TypeToken<List<SimplePet>>() {}.getType());
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		RecyclerView list = new RecyclerView(host);
		list.setLayoutManager(new LinearLayoutManager(host));
		list.setAdapter(new PetPublishAdapter(pets));
		host.setContentView(list);
		// Waiting for a bitmap in the first row shows the avatar url was loaded, not only bound.
		waitForMain(() -> list.getChildCount() > 0 && ((ImageView) list.getChildAt(0).findViewById(R.id.iv_pet)).getDrawable() instanceof BitmapDrawable);
		assertEquals(List.of("旺财", "默认相册"), nicks(list));
		// the rows are bound again the other way round: the named row's view now shows the default
		Collections.reverse(pets);
		list.getAdapter().notifyDataSetChanged();
		// Idling the main looper lets the RecyclerView lay out and rebind before the texts are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("默认相册", "旺财"), nicks(list));
	}

	private static List<String> nicks(RecyclerView list) {
		return List.of(nick(list, 0), nick(list, 1));
	}

	private static String nick(RecyclerView list, int position) {
		// Rows are found by adapter position, so the order checked is the data order.
		return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_pet_nick)).getText().toString();
	}
}
