package com.android.volley.toolbox;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's own MD5 helper (not part of Volley, it only lives in this package): the MD5 of a
 * string as 32 lower-case hex digits, used for file names.
 */
public class MD5Util {

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	public static String MD5(String s) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// UTF-8, so a string gives the same name on every device. A null s throws
			// NullPointerException.
			byte[] bytes = digest.digest(s.getBytes("UTF-8"));
			char[] hex = new char[bytes.length * 2];
			for (int i = 0; i < bytes.length; i++) {
				// The & 0x0f is needed because bytes are signed: 0xA5 is -91, -91 >> 4 is -6, and
				// -6 & 0x0f is 10, giving 'a'.
				hex[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
				hex[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
			}
			return new String(hex);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
