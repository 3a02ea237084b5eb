package com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.activity.EditPhotoActivity;
import com.greendao.Font;
import com.greendao.FontDao;
import com.obtevo.DownloadProgress;
import com.obtevo.SingleTouchView;
import com.sylerix.petcamera.R;
import com.util.PreferencesUtils;

import org.junit.Test;

import java.io.File;

/** The bubble tab's bubbles as text stickers, and fonts downloaded and applied to a bubble. */
public class BubbleFontTabTest extends AppTestBase {

	private EditPhotoActivity editor;
	private ViewGroup area;

	/** Opens the editor, then the bubble tab once the catalogue is in, and taps the first bubble. */
	private SingleTouchView addBubble(int network) throws Exception {
		// A plain 64x64 picture is enough, since only the stickers are tested.
		editor = openEditor(network, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
		FontDao fonts = App.getDaoSession(app).getFontDao();
		// on wifi, wait for the server's config too: it adds font 100 and links the fonts to the stand-in
		waitForMain(() -> PreferencesUtils.getBooleanPreferences(app, "is_loaded_local_config")
				&& (network != ConnectivityManager.TYPE_WIFI || fonts.load(100L) != null));
		// The bubble tab is opened only after the config wait, so its lists are filled.
		editor.findViewById(R.id.frame_bubble).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup bubbles = editor.findViewById(R.id.bubble_font_ll_bubble);
		bubbles.getChildAt(0).performClick();
		area = editor.findViewById(R.id.frame_edit_area);
		// The bubble becomes the second child of the edit area.
		waitForMain(() -> area.getChildCount() == 2);
		return (SingleTouchView) area.getChildAt(1);
	}

	@Test
	public void bubbleIsATextStickerEditedInTheTextBox() throws Exception {
		SingleTouchView bubble = addBubble(ConnectivityManager.TYPE_MOBILE);
		View box = editor.findViewById(R.id.ll_bubble_text);
		EditText text = editor.findViewById(R.id.edit_bubble_text);
		assertEquals(View.VISIBLE, box.getVisibility());
		text.setText("汪汪");
		// Enter confirms the word and hides the text box.
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(View.GONE, box.getVisibility());
		assertEquals("汪汪", bubble.getWord());

		// a tap on the bubble opens the box again with its word
		tap(bubble, bubble.getCenterX(), bubble.getCenterY());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, box.getVisibility());
		assertEquals("汪汪", text.getText().toString());
	}

	@Test
	public void downloadedFontIsChosenForTheBubble() throws Exception {
		SingleTouchView bubble = addBubble(ConnectivityManager.TYPE_WIFI);
		ViewGroup fontRow = editor.findViewById(R.id.bubble_font_ll_font);
		DownloadProgress ring = fontRow.getChildAt(0).findViewById(R.id.yhy_id_download_view);
		TextView percent = fontRow.getChildAt(0).findViewById(R.id.yhy_id_download_persent);
		assertEquals(DownloadProgress.STATUS_UNDOWNLOAD, ring.getStatus());
		// a broken download sets the ring back for another try
		FontDao fonts = App.getDaoSession(app).getFontDao();
		String link = fonts.load(1L).getDownload();
		// The missing file makes the download fail. The link is changed on the loaded entity only
		// and is not saved.
		fonts.load(1L).setDownload(backend.base + "/files/missing.ttf");
		ring.performClick();
		// The ring is clickable again only after the failed download has finished resetting it.
		waitForMain(() -> ring.getStatus() == DownloadProgress.STATUS_UNDOWNLOAD && ring.isClickable());
		fonts.load(1L).setDownload(link);
		ring.performClick();
		// The status switches on the click itself, before any data arrives.
		assertEquals(DownloadProgress.STATUS_DOWNLOADING, ring.getStatus());
		waitForMain(() -> Boolean.TRUE.equals(fonts.load(1L).getIs_download()));
		assertEquals("100%", percent.getText().toString());
		Font font = fonts.load(1L);
		// The saved file must be as long as the server's copy.
		assertEquals(new File(com.stub.server.Backend.DIR, "files/font.ttf").length(), new File(font.getSd_path()).length());

		// A click on a downloaded font selects it and applies it to the bubble.
		ring.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DownloadProgress.STATUS_SELECTED, ring.getStatus());
		assertEquals(Long.valueOf(1), bubble.getmChartletFontId());

		// a ring made in code draws as well
		DownloadProgress made = new DownloadProgress(app);
		made.setStatus(DownloadProgress.STATUS_DOWNLOADED_UNSELECTED);
		// The ring needs a size before it can draw.
		made.layout(0, 0, 40, 40);
		made.draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
	}
}
