package com.sylerix.petcamera.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信回调入口，处理交给 WXCallbackActivity。
 */
public class WXEntryActivity extends WXCallbackActivity {   
}
