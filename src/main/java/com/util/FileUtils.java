package com.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件工具：文件摘要、删除和保存图片。
 */
public class FileUtils {

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * 文件内容的 SHA-256（小写十六进制），失败时返回 null
	 */
	public static String fileToSHA256(String path) {
		InputStream is = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			is = new FileInputStream(path);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			byte[] bytes = digest.digest();
			// The 32-byte digest gives 64 characters.
			char[] hex = new char[bytes.length * 2];
			for (int i = 0; i < bytes.length; i++) {
				// The mask drops the sign bits that >> keeps. For example, byte 0xA5 (-91) gives
				// "a" then "5".
				hex[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
				hex[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
			}
			return new String(hex);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void deleteFile(File file) {
		if (file.exists()) {
			// The result of delete is ignored; a missing file is left as is.
			file.delete();
		}
	}

	/**
	 * 把图片以 jpg 保存到图片目录(ImageController.getImageStorePath())下的 fileName
	 */
	public static void saveFile(Context context, Bitmap bitmap, String fileName)
			throws IOException {
		File file = new File(ImageController.getImageStorePath() + fileName);
		FileOutputStream fos = new FileOutputStream(file);
		try {
			// This saves at quality 100, while ImageController saves at 90.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} finally {
			fos.close();
		}
	}

	/**
	 * 把输入流写入文件，写完关闭两端
	 */
	public static void copy(InputStream in, File to) throws IOException {
		// An existing file at the target path is truncated and overwritten.
		OutputStream out = new FileOutputStream(to);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// Both streams are closed here even when a read or write fails, so the caller must not
			// reuse in.
			out.close();
			in.close();
		}
	}
}
