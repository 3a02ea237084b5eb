package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeConfig;

/**
 * Stand-in for the Umeng social SDK's UMSocialService (not available here). Every service shares
 * the one process-wide config in which the platform handlers are registered.
 */
public class UMSocialService {

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}
}
