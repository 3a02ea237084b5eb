package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK's HandlerRequestCode (not available here): the request code
 * of each platform handler, the key under which SocializeConfig keeps it.
 */
public class HandlerRequestCode {
	public static final int QQ_REQUEST_CODE = 5658;
	public static final int SINA_REQUEST_CODE = 5668;
	public static final int WX_CIRCLE_REQUEST_CODE = 10085;
	public static final int WX_REQUEST_CODE = 10086;
}
