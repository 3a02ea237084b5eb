/*
 * Robolectric tests of the combination tab in the photo editor. Each test opens the editor on a
 * mobile network with a 64x64 bitmap, waits for the flag that marks the bundled catalogue as
 * imported, then taps a cell in the first row of the sticker list and takes the fragment tagged
 * "dialog". One test checks that using a combination lays its pieces on the edit area and reports
 * one use to the backend. The other checks that a locked combination stays locked until a share
 * succeeds with the WeChat client installed. Native graphics mode is on because the share composes
 * a real picture.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.EditPhotoActivity;
import com.greendao.Combination;
import com.greendao.CombinationDao;
import com.sylerix.petcamera.R;
import com.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;


/** The combination tab, its dialog, "use" and the WeChat-moments unlock (the share composes a real picture). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CombinationTabTest extends AppTestBase {

	/**
	 * Set by openEditor and read by every helper, so each test must call openEditor before tapping
	 * anything.
	 */
	private EditPhotoActivity editor;

	private void openEditor() throws Exception {
		editor = openEditor(ConnectivityManager.TYPE_MOBILE, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
		// Waiting for the import flag keeps the list from being read before the database holds the
		// bundled combinations.
		waitForMain(() -> PreferencesUtils.getBooleanPreferences(app, "is_loaded_local_config"));
	}

	/** Taps the n-th combination cell (0 based, first row) and returns its dialog's view. */
	private DialogFragment tapCombination(int n) throws Exception {
		RecyclerView list = editor.findViewById(R.id.charlets_rec_list);
		// Cells are laid out in rows, each a ViewGroup. Only the first row is searched, so n must
		// be a column index within it.
		waitForMain(() -> list.getChildCount() > 0);
		((ViewGroup) list.getChildAt(0)).getChildAt(n).performClick();
		// The dialog appears asynchronously, so the lookup by tag waits before the cast. The lock
		// test polls the same tag to see the dialog closed.
		waitForMain(() -> editor.getSupportFragmentManager().findFragmentByTag("dialog") != null);
		return (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("dialog");
	}

	/**
	 * Reads is_lock straight from the database. unique() gives null when no row has the id, which
	 * would end in a NullPointerException on the getter.
	 */
	private int combinationLock(long id) {
		return App.getDaoSession(app).getCombinationDao().queryBuilder()
				.where(CombinationDao.Properties.Id.eq(id)).unique().getIs_lock();
	}

	/**
	 * Finds the lock icon inside the n-th cell of the first row, so it reflects what the list
	 * currently shows.
	 */
	private View lockBadge(int n) {
		RecyclerView list = editor.findViewById(R.id.charlets_rec_list);
		return ((ViewGroup) list.getChildAt(0)).getChildAt(n).findViewById(R.id.iv_lock_status);
	}

	@Test
	public void useLaysTheCombinationsStickersOnThePicture() throws Exception {
		openEditor();
		// a stored combination without a picture shows its bundled one
		CombinationDao combinations = App.getDaoSession(app).getCombinationDao();
		Combination first = combinations.load(1L);
		first.setPicture(null);
		combinations.update(first);
		ViewGroup area = editor.findViewById(R.id.frame_edit_area);
		DialogFragment dialog = tapCombination(0);
		assertEquals("周末出游", ((TextView) dialog.getView().findViewById(R.id.yhy_dialog_fragment_tv_quick_our)).getText().toString());
		dialog.getView().findViewById(R.id.id_quick_fm_shar).performClick();
		// the picture plus the combination's two stickers and its bubble
		waitForMain(() -> area.getChildCount() == 4 && backend.combinationUses.containsKey(1L));
		// The backend counts uses per combination id, and a count of 1 shows the tap sent exactly
		// one use.
		assertEquals(Integer.valueOf(1), backend.combinationUses.get(1L));
	}

	@Test
	public void lockedCombinationUnlocksOnlyAfterAMomentsShare() throws Exception {
		openEditor();
		View share = tapCombination(1).getView().findViewById(R.id.id_quick_fm_shar);
		share.performClick();
		// no WeChat: the share fails, the dialog closes, the combination stays locked
		waitForMain(() -> editor.getSupportFragmentManager().findFragmentByTag("dialog") == null);
		// 1 means locked; combination 2 sits in column 1.
		assertEquals(1, combinationLock(2));

		assertEquals(View.VISIBLE, lockBadge(1).getVisibility());
		// With the client installed, the share can now reach an activity in that package.
		installClient("com.tencent.mm");
		DialogFragment dialog = tapCombination(1);
		dialog.getView().findViewById(R.id.id_quick_fm_shar).performClick();
		// The stored flag and the cell's badge are awaited separately: one is the database row,
		// the other the rebound view.
		waitForMain(() -> combinationLock(2) == 0);
		waitForMain(() -> lockBadge(1).getVisibility() == View.GONE);
		assertEquals("com.tencent.mm", shadowOf(editor).getNextStartedActivity().getPackage());
		// The same open dialog is kept, so the check sees its button relabelled after the unlock.
		assertEquals("立即使用", ((TextView) dialog.getView().findViewById(R.id.id_shar_button)).getText().toString());
	}
}
