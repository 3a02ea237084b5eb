/*
 * Robolectric test of saving and sharing from the editor. A blue 640 square is opened, and a
 * sticker is added by posting a ChartletEvent on the default EventBus. tv_confirm saves the
 * picture and shows the SharFragment panel. The saved file and each shared stream are decoded and
 * sampled: blue at a corner, not blue at the centre where the sticker sits. Heard records
 * WeixinShareEvent statuses: 0 for the share without a client, 1 after the client is installed.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.activity.EditPhotoActivity;
import com.event.ChartletEvent;
import com.event.WeixinShareEvent;
import com.greendao.Chartlet;
import com.quarevex.SharFragment;
import com.stickercamera.app.camera.ui.CameraActivity;
import com.sylerix.petcamera.R;
import com.util.ImageController;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** tv_confirm saves the picture with its stickers; the share panel shares, hides, starts again. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest extends AppTestBase {

	/**
	 * EventBus of this package finds subscriber methods by the name onEvent, and they must be
	 * public.
	 */
	public static class Heard {
		public final List<Integer> wechat = new ArrayList<Integer>();

		public void onEvent(WeixinShareEvent event) {
			wechat.add(event.status);
		}
	}

	private EditPhotoActivity editor;

	/**
	 * Returns null until the panel fragment is added, which is why the waits check for null first.
	 */
	private SharFragment panel() {
		for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
			if (f instanceof SharFragment) {
				return (SharFragment) f;
			}
		}
		return null;
	}

	private static boolean blue(Bitmap bitmap, int x, int y) {
		int p = bitmap.getPixel(x, y);
		// Thresholds allow for JPEG colour shifts.
		return Color.blue(p) > 200 && Color.red(p) < 60 && Color.green(p) < 60;
	}

	@Test
	public void pictureIsSavedWithStickerAndShared() throws Exception {
		Bitmap photo = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		editor = openEditor(ConnectivityManager.TYPE_WIFI, photo);
		ImageView shown = editor.findViewById(R.id.edit_photo);
		FrameLayout area = editor.findViewById(R.id.frame_edit_area);
		waitForMain(() -> shown.getDrawable() != null);
		Chartlet sticker = new Chartlet();
		sticker.setId(101L);
		sticker.setType(1);
		sticker.setPicture("");
		EventBus.getDefault().post(new ChartletEvent(sticker));
		// Two children: the photo and the added sticker.
		waitForMain(() -> area.getChildCount() == 2);

		editor.findViewById(R.id.tv_confirm).performClick();
		waitForMain(() -> panel() != null && panel().isVisible());
		// crop.jpg is excluded, so the one remaining file is the save.
		File[] saved = new File(ImageController.getImageStorePath()).listFiles((dir, name) -> !name.equals("crop.jpg"));
		assertEquals(1, saved.length);
		Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(640, out.getWidth());
		assertTrue(blue(out, 5, 5));
		assertTrue(!blue(out, 320, 320)); // the sticker in the middle

		// without the client the share fails and nothing is handed on
		View view = panel().getView();
		Heard heard = new Heard();
		// Registered after the save, so only share events are recorded.
		EventBus.getDefault().register(heard);
		view.findViewById(R.id.iv_shar_to_weixin).performClick();
		waitForMain(() -> !heard.wechat.isEmpty());
		assertEquals(0, (int) heard.wechat.get(0));
		assertNull(shadowOf(editor).getNextStartedActivity());

		// Each client is installed just before its button is tapped; WeChat moments and chat share
		// one package.
		int[] buttons = {R.id.iv_shar_to_weixin_circle, R.id.iv_shar_to_weixin, R.id.iv_shar_to_qq, R.id.iv_shar_to_xinlang};
		String[] clients = {"com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"};
		for (int i = 0; i < buttons.length; i++) {
			installClient(clients[i]);
			view.findViewById(buttons[i]).performClick();
			Intent[] sent = new Intent[1];
			// The one-element array lets the lambda keep the intent it found.
			waitForMain(() -> (sent[0] = shadowOf(editor).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_SEND, sent[0].getAction());
			assertEquals(clients[i], sent[0].getPackage());
			try (InputStream in = app.getContentResolver().openInputStream(sent[0].getParcelableExtra(Intent.EXTRA_STREAM))) {
				Bitmap shared = BitmapFactory.decodeStream(in); // the picture with its sticker
				assertTrue(blue(shared, 5, 5) && !blue(shared, 320, 320));
			}
		}
		// The last WeChat status is 1, once the shares with the installed client succeeded.
		assertEquals(1, (int) heard.wechat.get(heard.wechat.size() - 1));

		view.findViewById(R.id.ll_back).performClick();
		// ll_back hides the panel without removing it, so tv_confirm shows the same panel and its
		// view again.
		waitForMain(() -> panel().isHidden());
		editor.findViewById(R.id.tv_confirm).performClick();
		waitForMain(() -> panel().isVisible());
		// This button closes the editor and starts the camera with the one_more flag.
		view.findViewById(R.id.iv_button_one_more_again).performClick();
		assertTrue(editor.isFinishing());
		Intent again = shadowOf(editor).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), again.getComponent().getClassName());
		assertTrue(again.getBooleanExtra("one_more", false));
	}
}
