package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.HandlerRequestCode;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng social SDK's WeChat handler UMWXHandler (not available here): the WeChat
 * client, package com.tencent.mm, for friends (request code 10086) or, after setToCircle(true),
 * moments (10085). The app id and secret were for WeChat's API and are not needed to hand a
 * share to the client.
 */
public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
		super(context, HandlerRequestCode.WX_REQUEST_CODE, "com.tencent.mm");
	}

	/**
	 * Call before addToSocialSDK: the request code decides where the handler is registered.
	 */
	public void setToCircle(boolean toCircle) {
		mRequestCode = toCircle ? HandlerRequestCode.WX_CIRCLE_REQUEST_CODE
				: HandlerRequestCode.WX_REQUEST_CODE;
	}
}
