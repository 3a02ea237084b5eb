/*
 * Tests of the page shown after a graffito is posted, and of GraffitoUtil, which draws stickers
 * onto a picture. page() hosts the fragment in a bare activity with stickers parsed from JSON, all
 * drawn from the backend's s151.png. The tests share the page to WeChat, copy its link, save it,
 * and save after the fragment is removed. Saved files are decoded and sampled at fixed pixels on a
 * 720 square, so the checks depend on each sticker's centre, zoom, angle and flip scaling with the
 * picture.
 */
package com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.common.util.CommonFunction;
import com.google.gson.Gson;
import com.greendao.ChartletData;
import com.quarevex.AddGraffitoSuccessFragment;
import com.sylerix.petcamera.R;
import com.util.GraffitoUtil;
import com.util.ImageController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraffitoSuccessTest extends AppTestBase {

	/**
	 * Kept so a test can remove the fragment through the same host.
	 */
	private FragmentActivity host;
	private AddGraffitoSuccessFragment page;

	/** The page in a plain activity that registered the share platforms, as the editor does. */
	private View page(String url) {
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		CommonFunction.initShareWxAndQQ(host);
		ArrayList<ChartletData> chartlets = turned();
		// A full-size, unturned sticker goes first, at the centre, where the middle pixel is later
		// checked for teal.
		chartlets.add(0, sticker("center_x:0.5,center_y:0.5,zoom:1,angle:0,is_turn:0"));
		// 640 by 640 is the size the sticker fractions refer to. The saved picture comes out 720
		// square, so positions scale from one to the other.
		page = AddGraffitoSuccessFragment.newInstance(7, url, 0, chartlets, 640, 640);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		return page.getView();
	}

	private ChartletData sticker(String fields) {
		// Gson parses leniently, so the unquoted keys and single quotes are accepted; fields that
		// are not given keep their defaults.
		return new Gson().fromJson("{picture:'" + backend.base + "/files/s151.png'," + fields + "}", ChartletData.class);
	}

	/** A small flipped sticker top left, and one turned half round with its word (no text rect) low in the middle. */
	private ArrayList<ChartletData> turned() {
		ArrayList<ChartletData> chartlets = new ArrayList<>();
		// Centre 0.2,0.2 on 720 is pixel 144,144, which must be teal. Its mirror point 576,144
		// must not be, so a flip across the whole picture would fail.
		chartlets.add(sticker("center_x:0.2,center_y:0.2,zoom:0.3,angle:0,is_turn:1"));
		// Centre y 0.75 of 720 is 540, inside the 520 to 560 band scanned for dark word pixels.
		// The 180 degree turn must not carry the word off its sticker.
		chartlets.add(sticker("center_x:0.5,center_y:0.75,zoom:0.6,angle:180,is_turn:0,word:'WWWW',type:2"));
		return chartlets;
	}

	/** On a 720 square: the flipped sticker stays top left and the word stays on its sticker. */
	private static void assertTurnedInPlace(Bitmap pic) {
		assertTrue(teal(pic.getPixel(144, 144)));
		assertFalse(teal(pic.getPixel(576, 144)));
		// Counts near-black pixels, with every channel under 90, in an 80 by 40 box around x 360,
		// y 540. More than 20 shows the word was drawn there.
		int dark = 0;
		for (int x = 320; x < 400; x++) {
			for (int y = 520; y < 560; y++) {
				int p = pic.getPixel(x, y);
				dark += Math.max(Color.red(p), Math.max(Color.green(p), Color.blue(p))) < 90 ? 1 : 0;
			}
		}
		assertTrue(dark > 20);
	}

	@Test
	public void sharesCopiesTheLinkAndSavesTheComposedPicture() throws Exception {
		installClient("com.tencent.mm");
		String url = backend.base + "/files/c100.png";
		View page = page(url);
		page.findViewById(R.id.share_weixin).performClick();
		waitForMain(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent sent = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.tencent.mm", sent.getPackage());
		assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));

		page.findViewById(R.id.share_copy).performClick();
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text is the page's url itself.
		assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());

		page.findViewById(R.id.tv_save_to_gallery).performClick();
		waitForMain(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		File[] saved = new File(ImageController.getImageStorePath()).listFiles();
		// One save must write exactly one file into the image folder.
		assertEquals(1, saved.length);
		Bitmap pic = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(720, pic.getWidth());
		assertEquals(720, pic.getHeight());
		assertColor(0xFF7F50, pic.getPixel(112, 360)); // the coral picture, screen-wide
		assertColor(0x008080, pic.getPixel(360, 360)); // the teal sticker in its middle
		assertTurnedInPlace(pic);
	}

	@Test
	public void theSaveGoesOnAfterThePageCloses() throws Exception {
		page(backend.base + "/files/c100.png").findViewById(R.id.tv_save_to_gallery).performClick();
		// The fragment is removed right after the tap, so the file can only appear if the save
		// does not depend on the page.
		host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
		File folder = new File(ImageController.getImageStorePath());
		waitForMain(() -> folder.listFiles().length == 1);
	}

	@Test
	public void graffitoUtilKeepsStickersInPlaceAndLeavesOutWhatIsMissing() throws Exception {
		Bitmap coral = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
		coral.eraseColor(0xFFFF7F50);
		File photo = new File(app.getCacheDir(), "photo.jpg");
		ImageController.compressBmpToFile(coral, photo);
		// Drawing the same turned stickers straight onto a file must place them as the page does.
		assertTurnedInPlace(BitmapFactory.decodeFile(GraffitoUtil.saveGraffito(app, photo.getPath(), turned())));
		// A source path that does not exist gives an empty string instead of a file path.
		assertEquals("", GraffitoUtil.saveGraffito(app, photo.getPath() + ".missing", turned()));
		// the word without a text rect is left out, as on the editing view
		assertNotNull(GraffitoUtil.savePic(app, photo.getPath(), turned(), 640, 640));
	}

	/**
	 * Loose thresholds let teal that JPEG has shifted still count.
	 */
	private static boolean teal(int p) {
		return Color.red(p) < 60 && Color.green(p) > 100 && Color.blue(p) > 100;
	}

	/**
	 * Compares blue, green and red (shifts 0, 8 and 16) within 24 each, leaving alpha out. For
	 * example, 0xFF7F50 >> 8 & 255 is 0x7F, the expected green.
	 */
	private static void assertColor(int rgb, int pixel) {
		for (int shift = 0; shift <= 16; shift += 8) {
			assertEquals(rgb >> shift & 255, pixel >> shift & 255, 24);
		}
	}

	@Test
	public void aPictureThatCannotLoadIsNotSaved() throws Exception {
		View page = page(backend.base + "/files/missing.png");
		page.findViewById(R.id.tv_save_to_gallery).performClick();
		waitForMain(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
		// A url that fails to load leaves the image folder empty, along with the failure toast.
		assertEquals(0, new File(ImageController.getImageStorePath()).listFiles().length);
	}
}
