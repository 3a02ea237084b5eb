/*
 * Home screen: sizes its buttons from scaled design values, sends taps to the camera, album,
 * sounds, web material page and settings screens, and posts one config request as soon as it is
 * created. The JSON reply is handled in onSuccess, but only while mPostType holds
 * TYPE_CHECK_UPDATE. That handler clears the cached sticker tables when the server's chartlet
 * timestamp changes, puts a random ad on the material button and stores the launch list in
 * preferences. It then either covers the screen for maintenance or a forced update, or offers an
 * optional update dialog.
 */
package com.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.App;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.common.util.CommonFunction;
import com.obtevo.MyToast;
import com.obtevo.UpdateDialog;
import com.greendao.ChartletData;
import com.greendao.Combination;
import com.sylerix.petcamera.R;
import com.model.AdList;
import com.model.AdWelcome;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.service.UpdateService;
import com.stickercamera.app.camera.CameraManager;
import com.stickercamera.app.camera.ui.AlbumActivity;
import com.umeng.analytics.MobclickAgent;
import com.util.LogUtil;
import com.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageActivity extends EditPhotoBaseActivity {
	private static final int REQUEST_IMAGE = 2;
	private static final String TAG = "HomePageActivity";
	private static final int TAB_INDEX_HOME = 0;
	private static final int TAB_INDEX_TOPIC = 1;
	private static final int TAB_INDEX_MESSAGE = 2;
	private static final int TAB_INDEX_MY = 3;

	/**
	 * mPostType picks which branch of onSuccess runs, so checkUpdate sets it before it sends the
	 * request; it starts as TYPE_REFRESH_TOKEN, and under that value a reply is not processed.
	 */
	private static final int TYPE_REFRESH_TOKEN = 1;
	private static final int TYPE_CHECK_UPDATE = 2;
	private static final int TYPE_CHECK_AD = 3;
	private int mPostType = TYPE_REFRESH_TOKEN;
	/**
	 * Each config reply appends the entries of its ad_list here, and the random pick for the
	 * material button is taken from the whole list.
	 */
	private ArrayList<AdList> mAdList = new ArrayList<AdList>();
	/**
	 * Holds the URL of the randomly chosen ad and stays null until a reply with a non-empty
	 * ad_list arrives; the material button passes it to WebActivity.
	 */
	private String mAdJumpUrl;
	/**
	 * Holds the time of the last back press that showed the exit prompt; starting at 0 makes the
	 * first press always prompt.
	 */
	private long exitTime = 0;
	private ImageView mIvBtCamera;// 拍照
	private ImageView mIvBtAlbum;// 选照片
	private ImageView mIvCatVoice;// 猫声
	private ImageView mIvBtMaterial;// 素材库
	private ImageView mIvSetting;// 设置页面
	private LinearLayout mLLBtTop;// 拍照，选照片
	private RelativeLayout mRlBack;
	private LinearLayout mLlMain;// 首页按钮

	private LinearLayout mLlVoice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		// initView must run before initConfig and initEvent, because both use the views it looks
		// up.
		initView();
		initConfig();
		initData();
		initEvent();
		checkUpdate();
		CommonFunction.initApplicationConfig(this);
	}

	@Override
	public void initView() {
		super.initView();
		mLLBtTop = (LinearLayout) findViewById(R.id.ll_home_button_top);
		mIvBtCamera = (ImageView) findViewById(R.id.iv_camera);
		mIvBtAlbum = (ImageView) findViewById(R.id.iv_album);
		mLlVoice = (LinearLayout) findViewById(R.id.ll_voice);
		mIvCatVoice = (ImageView) findViewById(R.id.iv_sounds);
		mIvBtMaterial = (ImageView) findViewById(R.id.iv_material);
		mIvSetting = (ImageView) findViewById(R.id.iv_setting);
		mLlMain = (LinearLayout) findViewById(R.id.ll_bt_main);
	}

	/**
	 * 适配
	 */
	private void initConfig() {
		// Every size and margin goes through CommonFunction.getZoomX, so the numbers here are
		// design values that are scaled to the screen.
		RelativeLayout.LayoutParams rlPara = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A top margin of 606 places the button block below the header image, which is 537 high;
		// onSuccess moves it to 600 once ads exist.
		rlPara.topMargin = CommonFunction.getZoomX(606);
		mLlMain.setLayoutParams(rlPara);

		LinearLayout.LayoutParams rParaTop = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rParaTop.gravity = Gravity.CENTER_HORIZONTAL;
		mLLBtTop.setLayoutParams(rParaTop);

		LinearLayout.LayoutParams lParaCamera = new LinearLayout.LayoutParams(CommonFunction.getZoomX(230), CommonFunction.getZoomX(230));
		lParaCamera.rightMargin = CommonFunction.getZoomX(50);
		mIvBtCamera.setLayoutParams(lParaCamera);

		LinearLayout.LayoutParams lParaAlbum = new LinearLayout.LayoutParams(CommonFunction.getZoomX(230), CommonFunction.getZoomX(230));
		mIvBtAlbum.setLayoutParams(lParaAlbum);

		LinearLayout.LayoutParams llCatVoice = new LinearLayout.LayoutParams(CommonFunction.getZoomX(230), CommonFunction.getZoomX(230));
		llCatVoice.rightMargin = CommonFunction.getZoomX(50);
		mIvCatVoice.setLayoutParams(llCatVoice);

		LinearLayout.LayoutParams lParaMaterial = new LinearLayout.LayoutParams(CommonFunction.getZoomX(230), CommonFunction.getZoomX(230));
		mIvBtMaterial.setLayoutParams(lParaMaterial);

		// The settings icon is a scaled 100 by 100 square pinned to the bottom-right corner.
		RelativeLayout.LayoutParams rParaSet = new RelativeLayout.LayoutParams(CommonFunction.getZoomX(100), CommonFunction.getZoomX(100));
		rParaSet.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rParaSet.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rParaSet.bottomMargin = CommonFunction.getZoomX(30);
		rParaSet.rightMargin = CommonFunction.getZoomX(120);
		mIvSetting.setLayoutParams(rParaSet);

		RelativeLayout.LayoutParams homeTopLp = new RelativeLayout.LayoutParams(CommonFunction.getZoomX(750), CommonFunction.getZoomX(537));
		homeTopLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		ImageView mIvTop = (ImageView) findViewById(R.id.iv_home_top);
		mIvTop.setLayoutParams(homeTopLp);


	}


	private void initData() {
		// mTitleView and hideLoading come from the base activity; the home screen shows no title
		// bar and no loading indicator.
		mTitleView.setVisibility(View.GONE);
		hideLoading();
	}

	private void initEvent() {
		mIvBtCamera.setOnClickListener(this);
		mIvBtAlbum.setOnClickListener(this);
		mIvBtMaterial.setOnClickListener(this);
		mIvCatVoice.setOnClickListener(this);
		mIvSetting.setOnClickListener(this);


	}

	@Override
	public void onClick(View v) {


		switch (v.getId()) {

			// Each button first logs an analytics event with its own key and then opens its
			// screen.
			case R.id.iv_camera:
				MobclickAgent.onEvent(this, "xz_pz");
				CameraManager.getInst().openCamera(this);
				break;
			case R.id.iv_album:
				MobclickAgent.onEvent(this, "xz");
				Intent mIntentAlbum = new Intent(this, AlbumActivity.class);
				startActivity(mIntentAlbum);
				break;
			case R.id.iv_sounds:
				MobclickAgent.onEvent(this, "xz_dm");
				jumpSoundsActivity();
				break;

			case R.id.iv_material:
				// The web page gets from=1 and whatever mAdJumpUrl holds at that moment, which may
				// still be null before the config reply; CLEAR_TOP closes any activities above an
				// existing WebActivity in the task.
				Intent select = new Intent();
				select.setClass(this, WebActivity.class);
				select.putExtra("from", 1);
				select.putExtra("url", mAdJumpUrl);
				select.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(select);
				break;
			case R.id.iv_setting:
				jumpSettingActivity();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Two presses within 2000 ms are needed to exit: a press at 10000 prompts and records it,
		// a press at 11500 (1500 later) finishes, but one at 12500 (2500 later) prompts again.
		if (System.currentTimeMillis() - exitTime > 2000) {
			MyToast.showMsg(HomePageActivity.this, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	/**
	 * 跳到广场Activity
	 */
	private void jumpHallActivity() {
		Intent intent = new Intent(this, HallActivity.class);
		startActivity(intent);
	}

	/**
	 * 跳到设置Activity
	 */
	private void jumpSettingActivity() {
		Intent intent = new Intent(this, SettingActivity.class);
		startActivity(intent);
	}

	private void jumpVoiceActivity(int type) {
		Intent intent = new Intent(this, VoiceActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	private void jumpSoundsActivity() {
		Intent intent = new Intent(this, SoundsActivity.class);
		startActivity(intent);
	}

	/**
	 * Builds a POST through CommonFunction.newPostRequest with this activity as both the reply and
	 * the error listener; a null tag falls back to TAG, so onDestroy can still cancel the request.
	 */
	@Override
	public void sendSessionHttpRequestNotRetry(final String url, Map params,
	                                           String tag) {
		if (tag == null) {
			tag = TAG;
		}
		StringRequest strRequest = CommonFunction.newPostRequest(this, url, params, this, this);
		// Volley's DefaultRetryPolicy arguments are an initial timeout of 0 ms, a maximum of 1
		// retry and a backoff multiplier of 1.0.
		strRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
		App.getApp().addToRequestQueue(strRequest, tag);
	}


	@Override
	protected void onNetErrorClick() {

	}

	@Override
	protected void onDestroy() {
		MyToast.clearResult();
		// Pending requests carrying TAG, the tag checkUpdate uses, are cancelled before
		// super.onDestroy tears the activity down.
		App.getApp().cancelPendingRequests(TAG);
		super.onDestroy();
	}

	/**
	 * 检查是否有更新
	 */
	private void checkUpdate() {
		Log.d("lyl", "checkUpdate");
		// This must be set before the send, or onSuccess ignores the reply.
		mPostType = TYPE_CHECK_UPDATE;
		HashMap<String, String> params = new HashMap<String, String>();
		// The version code is sent as a string, built by appending "" to the int, together with
		// system "2".
		params.put("version_code", CommonFunction.getCurrVersionCode(this)
				+ "");
		params.put("system", "2");
		sendSessionHttpRequest("https://api.photo-app.example/camera/config", params, TAG);
	}

	private void checkAd() {
		mPostType = TYPE_CHECK_AD;
	}

	@Override
	protected void onSuccess(JSONObject response) {
		super.onSuccess(response);
		try {
			if (mPostType == TYPE_CHECK_UPDATE) {
				// getString and the other strict getters throw JSONException when a key is
				// missing, which skips everything after that point, including the ad, launch list
				// and update handling.
				String chartletUpdateTime = response.getString("chartlet_update_time");
				String localUpdateTime = PreferencesUtils.getPreferences(this, "chartlet_update_time");
				// The timestamps are compared as plain strings: an empty local value or any
				// difference stores the server value and wipes the cached Combination and
				// ChartletData rows.
				if (TextUtils.isEmpty(localUpdateTime) || !localUpdateTime.equals(chartletUpdateTime)) {
					PreferencesUtils.setPreferences(this, "chartlet_update_time", chartletUpdateTime);
					clearDao();
				}

				JSONObject objVersion = response.getJSONObject("newest_version");
				final int versionCode = objVersion.getInt("version_code");
				int currVerCode = CommonFunction.getCurrVersionCode(this);

				final int is_force = response.getInt("is_force");
				final int is_maintenance = response.getInt("is_maintenance");
				JSONArray jaAl = response.getJSONArray("ad_list");
				for (int i = 0; i < jaAl.length(); i++) {
					mAdList.add(mGson.fromJson(jaAl.getString(i), AdList.class));
				}

				// With no ads the button only becomes visible; with ads the button block also
				// moves to a top margin of 600 and a random ad image is loaded into the button.
				if (mAdList.size() == 0) {
					mIvBtMaterial.setVisibility(View.VISIBLE);
				} else {
					mIvBtMaterial.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams rlPara = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					rlPara.topMargin = CommonFunction.getZoomX(600);
					mLlMain.setLayoutParams(rlPara);
					Random random = new Random(System.currentTimeMillis());
					// The bound works out to mAdList.size(), so the index runs from 0 to size-1;
					// with 3 ads it is 0, 1 or 2, drawn from a Random seeded with the current
					// time.
					int index = random.nextInt(mAdList.size() - 1 + 1);
					mAdJumpUrl = mAdList.get(index).getUrl();
					Glide.with(this).load(mAdList.get(index)
							.getPicture()).crossFade().into(mIvBtMaterial);

				}

				// The launch list is saved before the maintenance and update checks, so it is
				// stored even when the screen then gets covered.
				saveLaunchList(response);

				// Maintenance takes priority over any version check: a full-screen white image is
				// laid over the container, and tapping it closes the activity.
				if (is_maintenance == 1) {

					RelativeLayout topview = (RelativeLayout) findViewById(R.id.container);
					RelativeLayout.LayoutParams frameLp = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);

					ImageView maintenance = new ImageView(this);
					maintenance.setLayoutParams(frameLp);
					maintenance.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					maintenance.setImageResource(R.drawable.error_server);
					maintenance.setBackgroundColor(Color.WHITE);
					topview.addView(maintenance);
					maintenance.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {

							HomePageActivity.this.finish();
						}
					});

				} else {

					// An update is offered only when the server's version code is greater than the
					// installed one; an equal or lower code does nothing here.
					if (currVerCode < versionCode) {

						final String downloadUrl = objVersion.getString("download");
						// This default text is used when newest_version has no description.
						String desc = "修复已知bug";
						if (objVersion.has("description")) {
							desc = objVersion.getString("description");
						}

						// Forced update: a covering image whose tap starts UpdateService with a
						// title made of the app name followed by the version code, plus the
						// download URL, and then finishes.
						if (is_force == 1) {

							RelativeLayout topview = (RelativeLayout) findViewById(R.id.container);
							RelativeLayout.LayoutParams frameLp = new RelativeLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT);

							ImageView update = new ImageView(this);
							update.setLayoutParams(frameLp);
							update.setImageResource(R.drawable.updata);
							update.setBackgroundColor(Color.WHITE);
							update.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							topview.addView(update);
							update.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									Intent updateIntent = new Intent(HomePageActivity.this, UpdateService.class);
									updateIntent.putExtra("title", HomePageActivity.this.getResources().getString(com.umeng.fb.R.string.app_name)
											+ versionCode);
									updateIntent.putExtra("download_url", downloadUrl);
									HomePageActivity.this.startService(updateIntent);


									HomePageActivity.this.finish();
								}
							});
						} else {
							// Optional update: confirming starts the same download service, and
							// dismissing sets is_need_update, which SettingActivity reads to pick
							// its version icon.
							UpdateDialog dialog = new UpdateDialog(this, new UpdateDialog.OnClic() {
								@Override
								public void listener() {

									Intent updateIntent = new Intent(HomePageActivity.this, UpdateService.class);
									updateIntent.putExtra("title", HomePageActivity.this.getResources().getString(com.umeng.fb.R.string.app_name)
											+ versionCode);
									updateIntent.putExtra("download_url", downloadUrl);
									HomePageActivity.this.startService(updateIntent);
								}

								@Override
								public void dismiss() {
									PreferencesUtils.setBooleanPreferences(HomePageActivity.this, "is_need_update", true);
								}
							}, "版本更新", desc);
							dialog.createDialog();
						}
					}
				}

			}
		} catch (JSONException e1) {
			// Any JSON error is only printed, so the screen keeps whatever parts of the reply were
			// already applied.
			e1.printStackTrace();
		}
	}

	/**
	 * Deletes every row of the two greenDAO tables, Combination and ChartletData, from the app's
	 * DAO session.
	 */
	private void clearDao() {
		LogUtil.d("clearDao");
		App.getDaoSession(this).deleteAll(Combination.class);
		App.getDaoSession(this).deleteAll(ChartletData.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	//启动界面
	private void saveLaunchList(JSONObject response) throws JSONException {
		JSONArray ja = response.getJSONArray("launch_list");

		LogUtil.d("urlStr is " + ja.length());

		StringBuilder sb = new StringBuilder();
		StringBuilder urlStr = new StringBuilder();
		for (int i = 0; i < ja.length(); i++) {
			AdWelcome adWelcome = mGson.fromJson(ja.getString(i), AdWelcome.class);
			// The entry builder is reused, so it is emptied at the start of every iteration.
			urlStr.delete(0, urlStr.length());
			urlStr.append(adWelcome.getPicture());
			urlStr.append(" " + adWelcome.getDuration());
			urlStr.append(" " + adWelcome.getUrl());
			// The comma goes only between entries, never before the first one.
			if (sb.length() > 0) {
				sb.append(",");
				sb.append(urlStr);
			} else {
				sb.append(urlStr);
			}
			ImageLoader.getInstance().loadImage(adWelcome.getPicture(), App.getApp().getImageLoaderOption(), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String url, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
				                            FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
				                              Bitmap loadedImage) {

					LogUtil.d("Ad onLoadingComplete");
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}

		// With an empty launch_list, sb is also empty, so both writes store an empty string.
		if (ja.length() == 0) {
			PreferencesUtils.setPreferences(getApplicationContext(), "ad_list", "");
		}

		if (getApplicationContext() != null) {
			PreferencesUtils.setPreferences(getApplicationContext(), "ad_list", sb.toString());
		}
	}


}
