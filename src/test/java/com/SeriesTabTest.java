/*
 * Drives the editor's series tab end to end. The editor opens on wifi, and the test waits until
 * the server's tag 100 is stored. It then opens the series list and the first series' dialog, and
 * taps a sticker in it, which must land on the picture and be counted by the backend along with a
 * use of tag 6. A second test shows the series dialog for a tag id that is not stored, and expects
 * a toast and no fragment left behind.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.EditPhotoActivity;
import com.greendao.TagDao;
import com.quarevex.CharletsListFragment;
import com.quarevex.yhy_fragment_dialog_fragment_menu;
import com.sylerix.petcamera.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


/** The series tab's tags (bundled and merged from the server), the series dialog, a tap on a sticker. */
public class SeriesTabTest extends AppTestBase {

	private EditPhotoActivity editor;

	@Test
	public void seriesDialogTapAddsTheSticker() throws Exception {
		editor = openEditor(ConnectivityManager.TYPE_WIFI, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
		// on wifi the bundle is imported, then the server's config adds series tag 100
		TagDao tags = App.getDaoSession(app).getTagDao();
		waitForMain(() -> tags.queryBuilder().where(TagDao.Properties.Id.eq(100L)).count() == 1);

		editor.findViewById(R.id.frame_series).performClick();
		// Runs the posted fragment transaction so the list fragment is visible before it is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView list = visible(editor, CharletsListFragment.class).getView().findViewById(R.id.charlets_rec_list);
		waitForMain(() -> list.getChildCount() > 0);
		ViewGroup row = (ViewGroup) list.getChildAt(0);
		// Only the visibility of the first row's third child is checked here.
		assertEquals(View.VISIBLE, row.getChildAt(2).getVisibility());
		// The first child of the row is the one whose click opens the series dialog.
		row.getChildAt(0).performClick();
		waitForMain(() -> visible(editor, yhy_fragment_dialog_fragment_menu.class) != null);
		View dialog = visible(editor, yhy_fragment_dialog_fragment_menu.class).getView();
		assertEquals("萌宠派对", ((TextView) dialog.findViewById(R.id.yhy_dialog_fragment_menu_tv_tiele)).getText().toString());
		// the server's list for tag 6: 107 and 108
		RecyclerView stickers = dialog.findViewById(R.id.yhy_id_dialog_fragment_menu_recyclerview);
		waitForMain(() -> stickers.getChildCount() == 2);

		View cell = stickers.getChildAt(1);
		// The tap goes through the list at the cell's centre instead of performClick, so the
		// list's own touch handling picks the item; child 1 is the second cell.
		tap(stickers, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f);
		ViewGroup area = editor.findViewById(R.id.frame_edit_area);
		// Two children means the picture plus the one new sticker, and the backend must also have
		// recorded a use of 108.
		waitForMain(() -> area.getChildCount() == 2 && backend.chartletUses.containsKey(108L));
		assertEquals(Integer.valueOf(1), backend.tagUses.get(6L));
	}

	@Test
	public void aSeriesTagThatIsNotStoredOpensNoDialog() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Tag 999 is not in the tag table, so the dialog has nothing to show.
		yhy_fragment_dialog_fragment_menu.newInstance(999, 0).show(host.getSupportFragmentManager(), "series");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("未找到相关信息", ShadowToast.getTextOfLatestToast());
		// The dialog removed itself after the toast, so no fragment is left under the tag.
		assertNull(host.getSupportFragmentManager().findFragmentByTag("series"));
	}
}
