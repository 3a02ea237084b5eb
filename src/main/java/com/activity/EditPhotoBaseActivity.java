package com.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.App;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.common.util.CommonFunction;
import com.google.gson.Gson;
import com.obtevo.CustomProgressDialog;
import com.sylerix.petcamera.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * Base of the app's screens: its own title bar above the page content (base_container), a loading
 * view and a network-error view. setContentView(int) puts the page layout under the title bar and
 * then calls initView(). Requests are POST forms through Volley; a reply with code 100 goes to
 * onSuccess, another code shows its msg, an error shows the network-error view, whose tap calls
 * onNetErrorClick().
 */
public class EditPhotoBaseActivity extends FragmentActivity implements View.OnClickListener,
		Response.Listener<String>, Response.ErrorListener {


	protected View mTitleView;
	protected TextView mTitle;
	protected ImageView mIvTopBack;
	protected TextView mTvConfirm;
	protected Gson mGson = new Gson();

	private FrameLayout mBaseContainer;
	private View mLoadingView;
	private View mNetErrorView;
	private CustomProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The framework's setContentView, not this class's. The override would inflate into
		// base_container, which is still null here, and would run initView before any view is
		// found.
		super.setContentView(R.layout.activity_base);
		mTitleView = findViewById(R.id.title_bar);
		mTitle = (TextView) findViewById(R.id.title);
		mIvTopBack = (ImageView) findViewById(R.id.iv_topback);
		mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
		mBaseContainer = (FrameLayout) findViewById(R.id.base_container);
		mLoadingView = findViewById(R.id.base_loading);
		mNetErrorView = findViewById(R.id.base_net_error);

		// The area takes every tap on the arrow; screens that set their own listener on it get
		// title_left_area, the others get iv_topback.
		findViewById(R.id.title_left_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditPhotoBaseActivity.this.onClick(mIvTopBack);
			}
		});
		mNetErrorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hidden before the callback, so a retry started in onNetErrorClick that fails
				// again can show the view once more.
				mNetErrorView.setVisibility(View.GONE);
				onNetErrorClick();
			}
		});
	}

	/**
	 * 页面布局放到标题栏下面，然后初始化页面
	 */
	@Override
	public void setContentView(int layoutResID) {
		// The layout is attached to base_container. A second call adds a second layout on top of
		// the first and runs initView again.
		LayoutInflater.from(this).inflate(layoutResID, mBaseContainer, true);
		initView();
	}

	/**
	 * 子类在这里找控件；setContentView 之后调用，可能被调用两次
	 */
	protected void initView() {
	}

	/**
	 * 子类处理自己的点击
	 */
	@Override
	public void onClick(View v) {
	}

	protected int getZoomX(int x) {
		return CommonFunction.getZoomX(x);
	}

	protected void hideLoading() {
		mLoadingView.setVisibility(View.GONE);
	}

	private void showNetError() {
		mNetErrorView.setVisibility(View.VISIBLE);
	}

	/**
	 * 点击网络异常页面后调用，页面已隐藏；子类在这里重新请求
	 */
	protected void onNetErrorClick() {
	}

	protected void showProgressDialog() {
		// One dialog per activity, made on first use. The isShowing check makes a repeated call a
		// no-op.
		if (mProgressDialog == null) {
			mProgressDialog = new CustomProgressDialog(this);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	protected void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public void sendSessionHttpRequest(String url, Map<String, String> params, String tag) {
		sendSessionHttpRequestNotRetry(url, params, tag);
	}

	/**
	 * POST 表单请求，不重试；params、tag 可以为 null
	 */
	public void sendSessionHttpRequestNotRetry(String url, Map<String, String> params,
			String tag) {
		StringRequest strRequest = CommonFunction.newPostRequest(this, url, params, this, this);
		// Retry count 0: a timed-out POST is not sent again and goes straight to onErrorResponse.
		strRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
				0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		App.getApp().addToRequestQueue(strRequest, tag);
	}

	/**
	 * code 为 100 时交给 onSuccess，否则提示返回的 msg
	 */
	@Override
	public void onResponse(String response) {
		// Bad JSON or a code other than 100 gives null here. Nothing on this path hides the
		// loading view or the dialog; that is left to onSuccess.
		JSONObject reply = CommonFunction.getSuccessReply(this, response);
		if (reply != null) {
			onSuccess(reply);
		}
	}

	protected void onSuccess(JSONObject response) {
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		// Both the loading view and the dialog are cleared before the net-error view is shown.
		hideLoading();
		dismissProgressDialog();
		showNetError();
	}
}
