package com.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 手机相关工具：复制到剪贴板。
 */
public class PhoneUtils {

	public static void copy(String text, Context context) {
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// "text" is the clip's label, not its content. The clip replaces whatever was on the
		// clipboard.
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
	}
}
