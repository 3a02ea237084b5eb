package com.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置，全部存在同一个 SharedPreferences 文件里。
 */
public class PreferencesUtils {

	private static final String PREFERENCE_NAME = "pet_camera";

	private static SharedPreferences getSharedPreferences(Context context) {
		// Every key of the app shares this one private file, so key names must not clash.
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 没有这个 key 时返回 ""
	 */
	public static String getPreferences(Context context, String key) {
		return getSharedPreferences(context).getString(key, "");
	}

	public static void setPreferences(Context context, String key, String value) {
		// apply writes to disk later, but the next get already sees the value.
		getSharedPreferences(context).edit().putString(key, value).apply();
	}

	/**
	 * 没有这个 key 时返回 false
	 */
	public static boolean getBooleanPreferences(Context context, String key) {
		return getSharedPreferences(context).getBoolean(key, false);
	}

	public static void setBooleanPreferences(Context context, String key, boolean value) {
		getSharedPreferences(context).edit().putBoolean(key, value).apply();
	}

	/**
	 * 没有这个 key 时返回 -1，不会和字体 id 重合
	 */
	public static long getLongPreferences(Context context, String key) {
		return getSharedPreferences(context).getLong(key, -1);
	}

	public static void setLongPreferences(Context context, String key, long value) {
		getSharedPreferences(context).edit().putLong(key, value).apply();
	}
}
