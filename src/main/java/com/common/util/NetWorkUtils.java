/*
 * Reports the active network as one of four fixed strings, checking in turn for no connection,
 * Wi-Fi and mobile.
 */
package com.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型。返回值都是字符串常量，调用方可以用 == 比较。
 */
public class NetWorkUtils {

	private static final String NETWORK_TYPE_WIFI = "wifi";
	private static final String NETWORK_TYPE_MOBILE = "mobile";
	private static final String NETWORK_TYPE_UNKNOWN = "unknown";
	private static final String NETWORK_TYPE_DISCONNECT = "disconnect";

	/**
	 * 当前网络类型：wifi、mobile、unknown，没有可用连接时为 disconnect
	 */
	public static String getNetworkTypeName(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// A null active network and one that exists but is not connected both count as disconnect.
		if (networkInfo == null || !networkInfo.isConnected()) {
			return NETWORK_TYPE_DISCONNECT;
		}
		if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_TYPE_WIFI;
		}
		if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			return NETWORK_TYPE_MOBILE;
		}
		// Any other connected type, such as Ethernet or Bluetooth, falls through to unknown.
		return NETWORK_TYPE_UNKNOWN;
	}
}
