package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.HandlerRequestCode;

/**
 * Stand-in for the Umeng social SDK's UMQQSsoHandler (not available here): the QQ client, package
 * com.tencent.mobileqq, which also takes QZone shares. The app id and key were for Tencent's
 * login and are not needed to hand a share to the client.
 */
public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(activity, HandlerRequestCode.QQ_REQUEST_CODE, "com.tencent.mobileqq");
	}
}
