/*
 * Feedback form built on EditPhotoBaseActivity's title bar, loading view and session request
 * helper. Submit rejects empty text. Otherwise it disables the button and posts the text together
 * with the user-info parameters. onResponse re-enables the button and treats code 100 as success,
 * showing thanks and closing the screen. Any other code, or a reply that cannot be parsed, shows a
 * failure toast.
 */
package com.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.common.util.CommonFunction;
import com.obtevo.MyToast;
import com.sylerix.petcamera.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends EditPhotoBaseActivity{
	Button submitBtn;
	EditText mFeedbackText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
	}
	
	@Override
	protected void initView() {
		super.initView();
		mTitleView.setVisibility(View.VISIBLE);
		mTitle.setText(getResources().getString(R.string.feedback));
		hideLoading();
		mFeedbackText = (EditText)findViewById(R.id.feedback_txt);
		submitBtn = (Button)findViewById(R.id.submit_btn);
		// Sizes the button at zoomed 660 by 80 units with a zoomed 30-unit top margin, centred
		// horizontally.
		LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(
				getZoomX(660), getZoomX(80));
		linearLp.topMargin = getZoomX(30);
		linearLp.gravity = Gravity.CENTER_HORIZONTAL;
		submitBtn.setLayoutParams(linearLp);
		
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(mFeedbackText.getText())){
					MyToast.showMsg(FeedbackActivity.this, "请填写内容后提交");
					return;
				}
				// Disabling the button blocks duplicate submissions while a request is in flight;
				// onResponse turns it back on.
				submitBtn.setClickable(false);
				HashMap<String, String> params=CommonFunction.getParamsWithUserInfo(FeedbackActivity.this);
				params.put("content", mFeedbackText.getText().toString());
				// The reply arrives through the onResponse override below.
				sendSessionHttpRequest("https://api.feedback-service.example/v1/fnfeedbackadd", params, null);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_topback:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResponse(String response) {
		super.onResponse(response);
		// The button is re-enabled before parsing, so a malformed reply still allows another
		// attempt, and it is reported as a failure.
		submitBtn.setClickable(true);
		try {
			JSONObject jsonObj=new JSONObject(response);
			// A missing or non-integer "code" throws JSONException, which ends in the same failure
			// toast as a non-100 code.
			int code=jsonObj.getInt("code");
			if(code == 100){
				MyToast.showMsg(FeedbackActivity.this, "感谢您的反馈，我们会努力完善的 ！");
				finish();
			}else {
				MyToast.showMsg(FeedbackActivity.this, "提交失败，请稍候再试");
			}			
		} catch (JSONException e) {
			e.printStackTrace();
			MyToast.showMsg(FeedbackActivity.this, "提交失败，请稍候再试");
		}	
	}
}
