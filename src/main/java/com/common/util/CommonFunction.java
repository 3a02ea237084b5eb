/*
 * Static helpers shared by the screens: screen scaling through the App's AdaptationClass, package
 * version lookups, request headers and user parameters, share-platform registration, and a set of
 * POST helpers. Every request path ends in newPostRequest, which builds a form POST with the
 * version and system headers and decodes the body as UTF-8; sendPost queues it on the App's Volley
 * queue. Replies are JSON with an integer code, and only 100 counts as success. getZoomX reads the
 * AdaptationClass that initApplicationConfig stores on App.
 */
package com.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.App;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.obtevo.MyToast;
import com.util.PreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共方法：屏幕适配、版本信息、请求参数、分享平台注册和简单的网络请求。
 */
public class CommonFunction {

	/** 请求成功的返回码 */
	private static final int CODE_SUCCESS = 100;
	/** 平台类型：2 为 Android */
	private static final String SYSTEM = "2";

	private static final String WX_APP_ID = "wx0000000000000000";
	private static final String WX_APP_SECRET = "00000000000000000000000000000000";
	private static final String QQ_APP_ID = "1100000000";
	private static final String QQ_APP_KEY = "0000000000000000";

	/**
	 * 按当前窗口尺寸刷新屏幕适配
	 */
	public static void initApplicationConfig(Activity activity) {
		// Each call replaces the App's AdaptationClass with one built from the current display
		// metrics, so later getZoomX calls use the new width.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		App.getApp().setAdaptation(new AdaptationClass(dm.widthPixels, dm.heightPixels));
	}

	/**
	 * 设计稿(750 宽)尺寸换算为屏幕像素
	 */
	public static int getZoomX(int x) {
		return App.getApp().getAdaptation().getZoomX(x);
	}

	public static int dpToPx(Resources res, int dp) {
		// Converts with the display density and truncates the fraction: 10 dp at density 2.625
		// gives 26.25, returned as 26.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				res.getDisplayMetrics());
	}

	public static int getStatusBarHeight(Activity activity) {
		// Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
		// found, and the method then returns 0.
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen",
				"android");
		if (resourceId > 0) {
			return activity.getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	public static int getCurrVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static String getCurrVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 请求头：版本号和平台
	 */
	public static Map<String, String> getAuthMap(Context context, String url) {
		HashMap<String, String> headers = new HashMap<String, String>();
		// version carries the package's version code as decimal text, or 0 when it can't be read;
		// system is always 2.
		headers.put("version", "" + getCurrVersionCode(context));
		headers.put("system", SYSTEM);
		return headers;
	}

	/**
	 * 带用户信息的请求参数
	 */
	public static HashMap<String, String> getParamsWithUserInfo(Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		// user_id and token come from the saved preferences, next to the same version and system
		// values the headers carry.
		params.put("user_id", PreferencesUtils.getPreferences(context, "user_id"));
		params.put("token", PreferencesUtils.getPreferences(context, "token"));
		params.put("version_code", "" + getCurrVersionCode(context));
		params.put("system", SYSTEM);
		return params;
	}

	/**
	 * 注册微信、微信朋友圈和 QQ 的分享平台
	 */
	public static void initShareWxAndQQ(Activity activity) {
		// 微信好友
		UMWXHandler wxHandler = new UMWXHandler(activity, WX_APP_ID, WX_APP_SECRET);
		// Each handler is registered through addToSocialSDK; the two WeChat handlers share one app
		// id and differ only by setToCircle.
		wxHandler.addToSocialSDK();
		// 微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, WX_APP_ID, WX_APP_SECRET);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// QQ
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, QQ_APP_ID, QQ_APP_KEY);
		qqSsoHandler.addToSocialSDK();
	}

	public static String getShareAlbumDetailTitle(Context context, String nick) {
		return "宠物秀-随时记录、分享你和爱宠的每个精彩瞬间";
	}

	public static String getShareAlbumDetailContent(Context context, String nick) {
		return "我用宠物秀给爱宠拍了一张萌照，快来看看吧！";
	}

	/**
	 * 解析返回内容：code 为 100 时返回整个 json，否则提示返回的 msg 并返回 null
	 */
	public static JSONObject getSuccessReply(Context context, String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// getInt throws when code is missing or not a number, and the catch then returns null
			// with no message shown; any code other than 100 shows msg (empty if absent, per
			// optString) and also returns null.
			if (jsonObject.getInt("code") == CODE_SUCCESS) {
				return jsonObject;
			}
			MyToast.showMsg(context, jsonObject.optString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 发送一个参数的请求，listener 可以为 null
	 */
	public static void sendSimpleRequest(Context context, String url, String key, String value,
			final SimpleRequestListener listener) {
		// A null listener is passed on as null, and sendSimpleWithRequest then ignores the reply;
		// otherwise this adapter forwards each callback and drops the JSON on success.
		sendSimpleWithRequest(context, url, key, value, listener == null ? null
				: new SimpleWithRequestListener() {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						listener.onSuccess();
					}

					@Override
					public void onFail(int code, String msg) {
						listener.onFail(code, msg);
					}

					@Override
					public void onNetWorkError() {
						listener.onNetWorkError();
					}

					@Override
					public void onCommonBehavior() {
						listener.onCommonBehavior();
					}
				});
	}

	/**
	 * 发送请求，不关心结果
	 */
	public static void sendSimpleRequestWithParam(Context context, String url,
			HashMap<String, String> params) {
		sendPost(context, url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			}
		});
	}

	/**
	 * 发送一个参数的请求，成功时把返回的 json 交给 listener
	 */
	public static void sendSimpleWithRequest(Context context, String url, String key,
			String value, final SimpleWithRequestListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(key, value);
		sendPost(context, url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// A null listener still sends the request; only the handling of the reply is
				// skipped.
				if (listener == null) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					int code = jsonObject.getInt("code");
					if (code == CODE_SUCCESS) {
						listener.onSuccess(jsonObject);
					} else {
						listener.onFail(code, jsonObject.optString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after onSuccess or onFail, and also when the body is not JSON with an
				// integer code, in which case neither of those runs, so onCommonBehavior fires
				// once for every reply.
				listener.onCommonBehavior();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if (listener == null) {
					return;
				}
				// On a network error onNetWorkError runs first, followed by the same closing
				// onCommonBehavior call that a reply gets.
				listener.onNetWorkError();
				listener.onCommonBehavior();
			}
		});
	}

	private static void sendPost(Context context, String url, Map<String, String> params,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// No retry policy is set here, so these requests keep the one Volley gives a new request,
		// unlike the base activity's sender, which sets 0 retries.
		App.getApp().addToRequestQueue(newPostRequest(context, url, params, listener, errorListener),
				null);
	}

	/**
	 * POST 表单请求（带 getAuthMap 请求头，params 可以为 null），返回内容按 UTF-8 解码
	 */
	public static StringRequest newPostRequest(final Context context, final String url,
			Map<String, String> params, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// A null params becomes an empty map, so getParams never returns null; a non-null map is
		// used as is, not copied.
		final Map<String, String> formParams = params == null ? new HashMap<String, String>()
				: params;
		return new StringRequest(Request.Method.POST, url, listener, errorListener) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return getAuthMap(context, url);
			}

			@Override
			protected Map<String, String> getParams() {
				return formParams;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				try {
					// Decodes as UTF-8 whatever charset the response headers name; the cache entry
					// is still built from those headers.
					String dataString = new String(response.data, "UTF-8");
					return Response.success(dataString,
							HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.error(new ParseError(e));
				}
			}
		};
	}

	/**
	 * Callbacks of sendSimpleRequest: onSuccess gets no body, and onCommonBehavior follows each of
	 * the other callbacks and also a reply that fails to parse.
	 */
	public interface SimpleRequestListener {
		void onSuccess();

		void onFail(int code, String msg);

		void onNetWorkError();

		void onCommonBehavior();
	}

	/**
	 * Callbacks of sendSimpleWithRequest: code 100 goes to onSuccess with the whole JSON, and any
	 * other code goes to onFail with that code and msg.
	 */
	public interface SimpleWithRequestListener {
		void onSuccess(JSONObject jsonObject);

		void onFail(int code, String msg);

		void onNetWorkError();

		void onCommonBehavior();
	}
}
