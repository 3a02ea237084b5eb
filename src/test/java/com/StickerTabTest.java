package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.activity.EditPhotoActivity;
import com.google.gson.JsonParser;
import com.greendao.Chartlet;
import com.greendao.ChartletDao;
import com.quarevex.CharletsListFragment;
import com.quarevex.ExpressionFragment;
import com.sylerix.petcamera.R;
import com.util.PreferencesUtils;

import org.junit.Test;


/** The sticker tab's menus, the tag pages of ExpressionFragment and a tap on a sticker. */
public class StickerTabTest extends AppTestBase {

	private EditPhotoActivity editor;

	private void openEditor(int network) throws Exception {
		editor = openEditor(network, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
		// The bundled config must be imported before the tabs are used.
		waitForMain(() -> PreferencesUtils.getBooleanPreferences(app, "is_loaded_local_config"));
	}

	/** Sticker tab, first menu (表情): its first tag page (开心, tag 1) once it shows n stickers. */
	private RecyclerView openFirstTagPage(int n) throws Exception {
		editor.findViewById(R.id.frame_picture).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView menus = visible(editor, CharletsListFragment.class).getView().findViewById(R.id.charlets_rec_list);
		waitForMain(() -> menus.getChildCount() > 0);
		// a quick second tap on the menu leaves its page as it is
		View menu = ((ViewGroup) menus.getChildAt(0)).getChildAt(0);
		menu.performClick();
		menu.performClick();
		waitForMain(() -> visible(editor, ExpressionFragment.class) != null);
		RecyclerView page = visible(editor, ExpressionFragment.class).getView().findViewById(R.id.rec_list);
		// The page is ready once n cells are laid out.
		waitForMain(() -> page.getChildCount() == n);
		return page;
	}

	private Chartlet stored(long id) {
		return App.getDaoSession(app).getChartletDao().queryBuilder()
				.where(ChartletDao.Properties.Id.eq(id)).unique();
	}

	@Test
	public void tagPageShowsTheServersListAndATapAddsTheSticker() throws Exception {
		openEditor(ConnectivityManager.TYPE_MOBILE);
		// the server lists 101, 102 and 151 for tag 1; only 101 and 102 are bundled
		RecyclerView page = openFirstTagPage(3);
		// Sticker 151 exists only on the server, so it is stored under tag 1 when the list
		// arrives.
		assertEquals(Long.valueOf(1), stored(151).getTag_id());

		View cell = page.getChildAt(2);
		// The third cell is sticker 151.
		tap(page, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f);
		ViewGroup area = editor.findViewById(R.id.frame_edit_area);
		waitForMain(() -> area.getChildCount() == 2 && backend.chartletUses.containsKey(151L));
		assertEquals(Integer.valueOf(1), backend.tagUses.get(1L));
	}

	@Test
	public void offlineTheTagPageShowsTheStoredList() throws Exception {
		// A network type of -1 means no connection.
		openEditor(-1);
		// the two bundled stickers of tag 1, not the server's three
		assertEquals(2, openFirstTagPage(2).getAdapter().getItemCount());
	}

	@Test
	public void aStoredIdContainingTheServersIdDoesNotHideIt() throws Exception {
		openEditor(ConnectivityManager.TYPE_MOBILE);
		// Stored sticker 15's id contains the text "5". The server's sticker 5 must still be
		// added.
		Chartlet fifteen = new Chartlet(15L);
		fifteen.setType(1);
		fifteen.setTag_id(1L);
		App.getDaoSession(app).getChartletDao().insert(fifteen);
		backend.chartlets.add(JsonParser.parseString(
				"{\"id\":5,\"tag_id\":1,\"name\":\"五\",\"picture\":\"\",\"sort\":4,\"is_lock\":0,\"is_new\":0}"));
		// Four cells: the server's 101, 102, 151 and 5.
		openFirstTagPage(4);
		assertNotNull("sticker 5 is stored under tag 1", stored(5));
		assertEquals(Long.valueOf(1), stored(5).getTag_id());
	}
}
