package com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.common.util.CommonFunction;
import com.google.gson.Gson;
import com.greendao.ChartletData;
import com.quarevex.AddGraffitoSuccessFragment;
import com.sylerix.petcamera.R;
import com.util.ImageController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraffitoSuccessTest extends AppTestBase {

	private FragmentActivity host;

	/** The page in a plain activity that registered the share platforms, as the editor does. */
	private View page(String url) {
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		CommonFunction.initShareWxAndQQ(host);
		ArrayList<ChartletData> chartlets = new ArrayList<>();
		chartlets.add(new Gson().fromJson("{picture:'" + backend.base + "/files/s151.png',center_x:0.5,"
				+ "center_y:0.5,zoom:1,angle:0,is_turn:0}", ChartletData.class));
		AddGraffitoSuccessFragment page = AddGraffitoSuccessFragment.newInstance(7, url, 0, chartlets, 640, 640);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		return page.getView();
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
		assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());

		page.findViewById(R.id.tv_save_to_gallery).performClick();
		waitForMain(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		File[] saved = new File(ImageController.getImageStorePath()).listFiles();
		assertEquals(1, saved.length);
		Bitmap pic = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(720, pic.getWidth());
		assertEquals(720, pic.getHeight());
		assertColor(0xFF7F50, pic.getPixel(112, 360)); // the coral picture, screen-wide
		assertColor(0x008080, pic.getPixel(360, 360)); // the teal sticker in its middle
	}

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
		assertEquals(0, new File(ImageController.getImageStorePath()).listFiles().length);
	}
}
