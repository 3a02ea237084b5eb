package com.umeng.socialize.sso;

import com.umeng.socialize.bean.HandlerRequestCode;

/**
 * Stand-in for the Umeng social SDK's SinaSsoHandler (not available here): the Weibo client,
 * package com.sina.weibo. Made without a context, so installation is checked with the context of
 * each share.
 */
public class SinaSsoHandler extends UMSsoHandler {

	public SinaSsoHandler() {
		super(null, HandlerRequestCode.SINA_REQUEST_CODE, "com.sina.weibo");
	}
}
