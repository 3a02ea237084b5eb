package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng social SDK's SocializeConfig (not available here): the registry of
 * platform handlers, one per request code (see HandlerRequestCode).
 */
public class SocializeConfig {
	private static SocializeConfig mConfig = new SocializeConfig();

	private SparseArray<UMSsoHandler> mSsoHandlers = new SparseArray<UMSsoHandler>();

	public static SocializeConfig getSocializeConfig() {
		return mConfig;
	}

	/**
	 * A handler registered later replaces the one with the same request code.
	 */
	public synchronized void setSsoHandler(UMSsoHandler handler) {
		mSsoHandlers.put(handler.getRequestCode(), handler);
	}

	public synchronized UMSsoHandler getSsoHandler(int requestCode) {
		return mSsoHandlers.get(requestCode);
	}

	/**
	 * The stand-in shows no toasts, so there is nothing to close.
	 */
	public void closeToast() {
	}
}
