package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.activity.EditPhotoActivity;
import com.google.gson.JsonObject;
import com.greendao.ChartletDataDao;
import com.greendao.DaoSession;
import com.util.ImageController;
import com.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The sticker catalogue in the database, from the bundled local_data.json and the server. */
public class CatalogueTest extends AppTestBase {

	private DaoSession db() {
		return App.getDaoSession(app);
	}

	/**
	 * The flag is set only once the whole bundled import succeeds, so it tells a finished import
	 * from one that stopped part way.
	 */
	private boolean imported() {
		return PreferencesUtils.getBooleanPreferences(app, "is_loaded_local_config");
	}

	private EditPhotoActivity openEditor() {
		Intent intent = new Intent(app, EditPhotoActivity.class)
				.putExtra("path", ImageController.getImageStorePath() + "p.jpg");
		return Robolectric.buildActivity(EditPhotoActivity.class, intent).setup().get();
	}

	@Test
	public void firstRunImportsBundleThenMergesServerConfig() throws Exception {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		openEditor();
		// Font 100 comes only from the server, so once it is stored the server config has been
		// merged on top of the bundle.
		waitForMain(() -> db().getFontDao().load(100L) != null);
		assertTrue(imported());
		// bundled: menus, combinations 1 2, tags 1-7, stickers 101-109, bubbles 201 202, fonts 1 2;
		// the server adds combination 100, series tag 100, bubble 251 and font 100
		assertEquals(4, db().getMenuDao().count());
		assertEquals(3, db().getCombinationDao().count());
		// ChartletData rows belong to a combination through Combination_id: three for each of the
		// two bundled combinations and two for combination 100.
		assertEquals(3 + 3 + 2, db().getChartletDataDao().count());
		assertEquals(8, db().getTagDao().count());
		assertEquals("系列", db().getTagDao().load(100L).getMenu_name());
		// The nine bundled stickers plus three from the server; server bubble 251 is stored with
		// type 2.
		assertEquals(9 + 3, db().getChartletDao().count());
		assertEquals(2, (int) db().getChartletDao().load(251L).getType());
		assertEquals(3, db().getFontDao().count());
	}

	@Test
	public void localImportFlagIsSetOnlyAfterFullImportAndNotRepeated() throws Exception {
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		// the menus cannot be written: the import stops part way and is not marked done
		db().getDatabase().execSQL("CREATE TRIGGER no_menu BEFORE INSERT ON MENU BEGIN SELECT RAISE(ABORT, 'x'); END");
		openEditor();
		waitForMain(() -> db().getTagDao().count() == 7);
		assertFalse(imported());
		assertEquals(0, db().getChartletDao().count());

		db().getDatabase().execSQL("DROP TRIGGER no_menu");
		openEditor();
		// done in full, then the server config is fetched once
		waitForMain(() -> db().getFontDao().load(100L) != null);
		assertTrue(imported());

		// later runs take only the server config: the bundled stickers are not written again
		db().getChartletDao().deleteAll();
		setNetwork(ConnectivityManager.TYPE_WIFI);
		openEditor();
		waitForMain(() -> db().getChartletDao().load(201L) != null);
		assertEquals(3, db().getChartletDao().count());
	}

	@Test
	public void serverIdsAreMatchedWhole() throws Exception {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		// With the bundle marked as imported, only the server config is written, so the ids below
		// can only come from the server.
		PreferencesUtils.setBooleanPreferences(app, "is_loaded_local_config", true);
		// the server first lists combination 12, series tag 17, bubble 1202 and font 12 ...
		JsonObject[] items = {backend.config.getAsJsonArray("combination").get(1).getAsJsonObject(),
				backend.config.getAsJsonObject("series").getAsJsonArray("tag_list").get(1).getAsJsonObject(),
				backend.config.getAsJsonArray("bubble").get(1).getAsJsonObject(),
				backend.config.getAsJsonArray("font").get(1).getAsJsonObject()};
		for (JsonObject item : items) {
			// Puts a 1 in front of each id: 2 becomes 12, 7 becomes 17 and 202 becomes 1202.
			item.addProperty("id", Long.parseLong("1" + item.get("id").getAsString()));
		}
		openEditor();
		waitForMain(() -> db().getFontDao().load(12L) != null);
		// ... then 2, 7, 202 and 2, which the stored ids must not hide
		for (JsonObject item : items) {
			// substring(1) drops the prefix again, so 1202 goes back to 202. Stored 12 must not
			// count as 2, nor 1202 as 202, or these entries would be skipped.
			item.addProperty("id", Long.parseLong(item.get("id").getAsString().substring(1)));
		}
		openEditor();
		waitForMain(() -> db().getFontDao().load(2L) != null);
		assertNotNull(db().getCombinationDao().load(2L));
		// The combination's sticker rows arrive with it, three for combination 2.
		assertEquals(3, db().getChartletDataDao().queryBuilder().where(
				ChartletDataDao.Properties.Combination_id.eq(2L)).count());
		assertNotNull(db().getTagDao().load(7L));
		assertNotNull(db().getChartletDao().load(202L));
	}
}
