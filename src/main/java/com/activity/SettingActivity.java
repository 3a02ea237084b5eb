/*
 * Settings screen: shows the installed version name and an icon chosen by the is_need_update
 * preference, opens the feedback screen, and on a tap on the version row posts the same config
 * request as the home screen. onSuccess repeats the home screen's maintenance, forced and optional
 * update handling. When the app is already current, it clears the preference and shows a toast.
 */
package com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.CommonFunction;
import com.obtevo.MyToast;
import com.obtevo.UpdateDialog;
import com.sylerix.petcamera.R;
import com.service.UpdateService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.util.PreferencesUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends EditPhotoBaseActivity implements View.OnClickListener {
	private static final String TAG = "SettingActivity";
	/**
	 * Its image is picked in initView: the new-version image when is_need_update is true,
	 * otherwise the current-version text.
	 */
	ImageView mSettingVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		hideLoading();
		findViewById(R.id.title_divider).setVisibility(View.GONE);
		mSettingVersion = (ImageView) findViewById(R.id.iv_cur_version_txt);
		// is_need_update is set to true when the optional update dialog is dismissed, and to false
		// once a check finds no newer version.
		if (PreferencesUtils.getBooleanPreferences(this, "is_need_update" )) {
			mSettingVersion.setImageResource(R.drawable.setting_new_version);
		} else {
			mSettingVersion.setImageResource(R.drawable.setting_cur_version_txt);
		}
		TextView tvVersion = (TextView) findViewById(R.id.tv_version_code);
		// Shows the version name prefixed with "v", for example "v2.3".
		tvVersion.setText("v" + CommonFunction.getCurrVersionName(this));

		LinearLayout llBack = (LinearLayout) findViewById(R.id.title_left_area);
		llBack.setOnClickListener(this);
		RelativeLayout rlFeedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rlFeedback.setOnClickListener(this);
		RelativeLayout rlVersion = (RelativeLayout) findViewById(R.id.rl_cur_version);
		rlVersion.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_cur_version:
				checkUpdate();
				break;

			case R.id.rl_feedback:
				MobclickAgent.onEvent(this, "xz_yjfk");
				// Uses the Umeng FeedbackAgent with a welcome text from the string resources.
				FeedbackAgent agent = new FeedbackAgent(this);
				agent.setWelcomeInfo(getResources().getString(R.string.feedback_welcome));
				agent.startFeedbackActivity();
				break;
			case R.id.title_left_area:
				finish();
				break;
		}
	}

	/**
	 * 检查是否有更新
	 */
	private void checkUpdate() {
		// The progress dialog stays up until onSuccess dismisses it.
		showProgressDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("version_code", CommonFunction.getCurrVersionCode(this) + "");
		params.put("system", "2");
		sendSessionHttpRequest("https://api.photo-app.example/camera/config", params, TAG);
	}

	@Override
	protected void onSuccess(JSONObject response) {
		super.onSuccess(response);
		// The dialog is dismissed before parsing, so a missing key that throws below still leaves
		// no dialog on screen.
		dismissProgressDialog();
		try {
			//检验版本更新
			final JSONObject objVersion = response.getJSONObject("newest_version");
			final int versionCode = objVersion.getInt("version_code");
			int currVerCode = CommonFunction.getCurrVersionCode(this);

			// is_force and is_maintenance are read with getInt, so a reply missing either one ends
			// in the catch block.
			final int is_force = response.getInt("is_force");
			final int is_maintenance = response.getInt("is_maintenance");

			// Maintenance wins over any version check: a white full-screen image covers the
			// container, and tapping it closes the screen.
			if (is_maintenance == 1) {

				RelativeLayout topview = (RelativeLayout) findViewById(R.id.container);
				RelativeLayout.LayoutParams frameLp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);

				ImageView maintenance = new ImageView(SettingActivity.this);
				maintenance.setLayoutParams(frameLp);
				maintenance.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				maintenance.setImageResource(R.drawable.error_server);
				maintenance.setBackgroundColor(Color.WHITE);
				topview.addView(maintenance);
				maintenance.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						SettingActivity.this.finish();
					}
				});

			} else {

				// An update is offered only when the server's version code is greater than the
				// installed one.
				if (currVerCode < versionCode) {
					final String downloadUrl = objVersion.getString("download");
					String desc = "修复已知bug";
					if (objVersion.has("description")) {
						desc = objVersion.getString("description");
					}

					// Forced update: the covering image's tap starts UpdateService with the app
					// name plus version code as title and the download URL, then finishes.
					if (is_force == 1) {

						RelativeLayout topview = (RelativeLayout) findViewById(R.id.container);
						RelativeLayout.LayoutParams frameLp = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);

						ImageView update = new ImageView(SettingActivity.this);
						update.setLayoutParams(frameLp);
						update.setImageResource(R.drawable.updata);
						update.setBackgroundColor(Color.WHITE);
						update.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						topview.addView(update);
						update.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								Intent updateIntent = new Intent(SettingActivity.this, UpdateService.class);
								updateIntent.putExtra("title", SettingActivity.this.getResources().getString(com.umeng.fb.R.string.app_name)
										+ versionCode);
								updateIntent.putExtra("download_url", downloadUrl);
								SettingActivity.this.startService(updateIntent);


								SettingActivity.this.finish();
							}
						});
					} else {
						// Optional update: confirming starts the download service, and dismissing
						// sets is_need_update to true.
						UpdateDialog dialog = new UpdateDialog(this, new UpdateDialog.OnClic() {
							@Override
							public void listener() {

								Intent updateIntent = new Intent(SettingActivity.this, UpdateService.class);
								updateIntent.putExtra("title", SettingActivity.this.getResources().getString(com.umeng.fb.R.string.app_name)
										+ versionCode);
								updateIntent.putExtra("download_url", downloadUrl);
								SettingActivity.this.startService(updateIntent);
							}

							@Override
							public void dismiss() {
								PreferencesUtils.setBooleanPreferences(SettingActivity.this, "is_need_update", true);
							}
						}, "版本更新", desc);
						dialog.createDialog();
					}
				} else {
					// Up to date: the new-version marker is cleared.
					PreferencesUtils.setBooleanPreferences(SettingActivity.this, "is_need_update", false);
					// The toast tells the user the app is already at the newest version.
					MyToast.showMsg(SettingActivity.this, "当前已是最新版本");
				}
			}

		} catch (JSONException e) {
			// JSON errors are only printed, and no message is shown to the user.
			e.printStackTrace();
		}
	}
}
