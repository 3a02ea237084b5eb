package com.quarevex;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.App;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.common.util.CommonFunction;
import com.google.gson.Gson;
import com.obtevo.MyToast;
import com.sylerix.petcamera.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * Base of the app's fragments. The framework onCreateView sets context, calls
 * onCreateView(Bundle) (where the subclass calls setContentView), then initView(), and returns the
 * layout. getData() is left to the subclass. Requests are POST forms through Volley; a reply with
 * code 100 goes to onSuccess, another code shows its msg.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {


	protected Context context;
	protected Gson mGson = new Gson();

	private LayoutInflater mInflater;
	private ViewGroup mContainer;
	private View mContentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before the subclass hooks so onCreateView(Bundle) and initView can use it.
		context = getActivity();
		mInflater = inflater;
		mContainer = container;
		onCreateView(savedInstanceState);
		// The subclass must have called setContentView by now; otherwise the content view is null
		// and this throws.
		View back = mContentView.findViewById(R.id.iv_topback);
		if (back != null) {
			// The back view only reaches onClick, which does nothing here; a subclass decides what
			// back does.
			back.setOnClickListener(this);
		}
		initView();
		return mContentView;
	}

	/**
	 * 子类在这里调用 setContentView
	 */
	protected void onCreateView(Bundle savedInstanceState) {
	}

	protected void setContentView(int layoutResID) {
		// Not attached: the container only supplies layout params, and the framework adds the
		// returned view.
		mContentView = mInflater.inflate(layoutResID, mContainer, false);
	}

	protected View findViewById(int id) {
		// Valid only after setContentView.
		return mContentView.findViewById(id);
	}

	/**
	 * 子类在这里找控件，onCreateView(Bundle) 之后调用
	 */
	protected void initView() {
	}

	/**
	 * 加载数据，由子类决定何时调用
	 */
	protected void getData() {
	}

	/**
	 * 子类处理自己的点击
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * POST 表单请求；code 为 100 时交给 onSuccess，否则提示返回的 msg
	 */
	protected void sendSessionHttpRequest(String url, Map<String, String> params,
			String tag) {
		App.getApp().addToRequestQueue(CommonFunction.newPostRequest(context, url, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// A null reply means nothing reaches onSuccess.
						JSONObject reply = CommonFunction.getSuccessReply(context, response);
						if (reply != null) {
							onSuccess(reply);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// On network failure only this toast shows; onSuccess is not called.
						MyToast.showMsg(context, "网络异常，请稍后重试");
					}
				}), tag);
	}

	protected void onSuccess(JSONObject response) {
	}
}
