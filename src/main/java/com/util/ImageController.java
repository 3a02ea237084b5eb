package com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具：缩放、解码、保存，以及图片存放目录。
 */
public class ImageController {

	/** 保存 jpg 的质量 */
	private static final int JPEG_QUALITY = 90;

	/**
	 * 按比例缩放
	 */
	public static Bitmap zoom(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
				true);
	}

	/**
	 * 图片存放目录：应用外部文件目录下的 images，不存在时创建，以 "/" 结尾
	 */
	public static String getImageStorePath() {
		File dir = new File(App.getApp().getExternalFilesDir(null), "images");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The trailing "/" lets callers append a file name directly.
		return dir.getAbsolutePath() + "/";
	}

	/**
	 * 把图片压缩成 jpg 写入文件
	 */
	public static void compressBmpToFile(Bitmap bitmap, File file) {
		FileOutputStream fos = null;
		try {
			// Failures are printed, not thrown, so the caller gets no signal and the file may be
			// partial or missing.
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, fos);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 从资源流解码图片，按 width、height 采样以节省内存
	 */
	public static Bitmap getBitmapFromStream(Context context, int resId, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size. The resource is opened again for the real decode
		// because the first pass consumes the stream.
		options.inJustDecodeBounds = true;
		decodeResourceStream(context, resId, options);

		int sampleSize = 1;
		// The sample size doubles while the halved picture still covers width x height. For
		// example, 4000x3000 with target 1000x700 gives 4, which decodes at 1000x750. A width or
		// height of 0 or less means no sampling.
		while (width > 0 && height > 0 && options.outWidth / (sampleSize * 2) >= width
				&& options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return decodeResourceStream(context, resId, options);
	}

	private static Bitmap decodeResourceStream(Context context, int resId,
			BitmapFactory.Options options) {
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 返回可修改的图片；本身可修改时直接返回
	 */
	public static Bitmap convertToMutable(Bitmap bitmap) {
		if (bitmap.isMutable()) {
			return bitmap;
		}
		// getConfig can be null for some pixel formats; ARGB_8888 is then used for the copy.
		Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig()
				: Bitmap.Config.ARGB_8888;
		return bitmap.copy(config, true);
	}

	/**
	 * 按原始像素以 ARGB_8888 解码资源图片，不按屏幕密度缩放
	 */
	public static Bitmap readHighQualityBitmap(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inScaled = false;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}
}
