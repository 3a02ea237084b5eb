package com.umeng.socialize.controller;

import java.util.HashMap;

/**
 * Stand-in for the Umeng social SDK's UMServiceFactory (not available here): one share service
 * per descriptor.
 */
public class UMServiceFactory {
	private static HashMap<String, UMSocialService> mServices = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = mServices.get(descriptor);
		if (service == null) {
			service = new UMSocialService();
			mServices.put(descriptor, service);
		}
		return service;
	}
}
