package com.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.App;
import com.common.util.CommonFunction;
import com.event.WeixinCircleShareEvent;
import com.event.WeixinShareEvent;
import com.greendao.ChartletData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.HandlerRequestCode;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * Shares a picture to WeChat friends, WeChat moments, QQ (QZone goes to the QQ client too) and
 * Weibo. The picture (url with its scheme) is composed by the GraffitoUtil.saveShare* helpers,
 * with the stickers when given, and handed to the platform handler registered in the Umeng share
 * config. The listener hears when the attempt is over, whatever its outcome; a WeChat share posts
 * WeixinShareEvent with 1 (reached the client) or 0, a moments share also WeixinCircleShareEvent.
 * The id and type of the album entry are not needed, since the picture itself is shared.
 */
public class ShareUtil {

	/**
	 * This is called on the main thread, once per attempt, whether or not the share went through.
	 */
	public interface ShareCompleteListener {
		void onShareComplete();
	}

	// 分享图的合成方式
	private static final int PIC_GRAFFITO = 0;
	/**
	 * This is used only for WeChat moments shares.
	 */
	private static final int PIC_GRAFFITO_WITH_Q = 1;
	/**
	 * This ignores width and height and builds a 640x640 picture with the code below it.
	 */
	private static final int PIC_COMBINATION = 2;

	public static void ShareToSina(Activity activity, int id, String url, int type,
			ShareCompleteListener listener, String title, String content) {
		share(activity, HandlerRequestCode.SINA_REQUEST_CODE, PIC_GRAFFITO, url, null, 0, 0,
				title, content, listener);
	}

	public static void ShareToSina(Activity activity, int id, String url, int type, String title,
			String content) {
		ShareToSina(activity, id, url, type, null, title, content);
	}

	public static void ShareToQQZone(Context context, int id, String url, int type,
			ShareCompleteListener listener, String title, String content) {
		// QZone uses the QQ request code, so it shares the QQ handler and the same cached file as
		// ShareToQQ.
		share(context, HandlerRequestCode.QQ_REQUEST_CODE, PIC_GRAFFITO, url, null, 0, 0,
				title, content, listener);
	}

	public static void ShareToQQZone(Context context, int id, String url, int type, String title,
			String content) {
		ShareToQQZone(context, id, url, type, null, title, content);
	}

	public static void ShareToQQ(Context context, int id, String url, int type, String title,
			String content) {
		share(context, HandlerRequestCode.QQ_REQUEST_CODE, PIC_GRAFFITO, url, null, 0, 0,
				title, content, null);
	}

	public static void ShareToWeixin(Context context, int id, String url, int type, String title,
			String content) {
		share(context, HandlerRequestCode.WX_REQUEST_CODE, PIC_GRAFFITO, url, null, 0, 0,
				title, content, null);
	}

	public static void ShareToWeixinCircle(Context context, int id, String url, int type,
			String title, String content) {
		// Moments shares carry the code, unlike plain WeChat shares.
		share(context, HandlerRequestCode.WX_CIRCLE_REQUEST_CODE, PIC_GRAFFITO_WITH_Q, url, null,
				0, 0, title, content, null);
	}

	public static void ShareToWeixinCircleGraffito(Context context, String url,
			ArrayList<ChartletData> chartlets, int width, int height) {
		shareGraffito(context, HandlerRequestCode.WX_CIRCLE_REQUEST_CODE, PIC_GRAFFITO_WITH_Q, url,
				chartlets, width, height);
	}

	public static void ShareToWeixinGraffito(Context context, String url,
			ArrayList<ChartletData> chartlets, int width, int height) {
		shareGraffito(context, HandlerRequestCode.WX_REQUEST_CODE, PIC_GRAFFITO, url, chartlets,
				width, height);
	}

	public static void ShareToQQGraffito(Context context, String url,
			ArrayList<ChartletData> chartlets, int width, int height) {
		shareGraffito(context, HandlerRequestCode.QQ_REQUEST_CODE, PIC_GRAFFITO, url, chartlets,
				width, height);
	}

	public static void ShareToSinaGraffito(Activity activity, String url,
			ArrayList<ChartletData> chartlets, int width, int height) {
		shareGraffito(activity, HandlerRequestCode.SINA_REQUEST_CODE, PIC_GRAFFITO, url, chartlets,
				width, height);
	}

	/**
	 * 组合图：640x640的合成图下面接二维码
	 */
	public static void ShareToWeixinCircleCombination(Activity activity, String url,
			ArrayList<ChartletData> chartlets) {
		// The 0, 0 size is never read for a combination picture.
		shareGraffito(activity, HandlerRequestCode.WX_CIRCLE_REQUEST_CODE, PIC_COMBINATION, url,
				chartlets, 0, 0);
	}

	/**
	 * Graffito shares carry the app's usual share title and text.
	 */
	private static void shareGraffito(Context context, int requestCode, int picKind, String url,
			ArrayList<ChartletData> chartlets, int width, int height) {
		// Graffito shares pass no listener; callers learn the outcome only through the WeChat
		// events.
		share(context, requestCode, picKind, url, chartlets, width, height,
				CommonFunction.getShareAlbumDetailTitle(context, null),
				CommonFunction.getShareAlbumDetailContent(context, null), null);
	}

	private static void share(final Context context, final int requestCode, final int picKind,
			final String url, final ArrayList<ChartletData> chartlets, final int width,
			final int height, final String title, final String content,
			final ShareCompleteListener listener) {
		// The handler is bound to the main looper, so share can be called from any thread.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		// 合成要同步加载图片（可能是网络图片），放在子线程；结果回到主线程交给分享平台
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Composing and saving both stay on the worker thread, since loadImageSync blocks.
				final File picture = savePicture(context, requestCode,
						composePicture(context, picKind, url, chartlets, width, height));
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						UMSsoHandler handler = App.getApp().getShareController().getConfig()
								.getSsoHandler(requestCode);
						// The handler is not asked when there is no picture, and that counts as a
						// failure.
						boolean success = picture != null && handler != null
								&& handler.share(context, picture, title, content);
						// The listener runs before the events are posted.
						if (listener != null) {
							listener.onShareComplete();
						}
						int status = success ? 1 : 0;
						// A moments share posts WeixinShareEvent first, then
						// WeixinCircleShareEvent, both with the same status.
						if (requestCode == HandlerRequestCode.WX_REQUEST_CODE
								|| requestCode == HandlerRequestCode.WX_CIRCLE_REQUEST_CODE) {
							EventBus.getDefault().post(new WeixinShareEvent(status));
						}
						if (requestCode == HandlerRequestCode.WX_CIRCLE_REQUEST_CODE) {
							EventBus.getDefault().post(new WeixinCircleShareEvent(status));
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Returns null when the picture cannot be loaded. A width or height of 0 means the picture's
	 * own size.
	 */
	private static Bitmap composePicture(Context context, int picKind, String url,
			ArrayList<ChartletData> chartlets, int width, int height) {
		if (picKind == PIC_COMBINATION) {
			return GraffitoUtil.saveShareCombination(context, url, chartlets);
		}
		// If either side is 0, both are taken from the loaded picture.
		if (width == 0 || height == 0) {
			Bitmap own = ImageLoader.getInstance().loadImageSync(url,
					App.getApp().getImageLoaderOption());
			if (own == null) {
				return null;
			}
			width = own.getWidth();
			height = own.getHeight();
		}
		if (picKind == PIC_GRAFFITO_WITH_Q) {
			return GraffitoUtil.saveShareGraffitoWithQ(context, url, chartlets, width, height);
		}
		return GraffitoUtil.saveShareGraffito(context, url, chartlets, width, height);
	}

	/**
	 * 写到缓存目录，每个平台一个文件，下次分享覆盖
	 */
	private static File savePicture(Context context, int requestCode, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// There is one file per request code, such as share_<code>.jpg, so each share overwrites
		// that platform's previous picture.
		File file = new File(context.getCacheDir(), "share_" + requestCode + ".jpg");
		// A failed write is not reported, and the file is returned anyway.
		ImageController.compressBmpToFile(bitmap, file);
		return file;
	}
}
