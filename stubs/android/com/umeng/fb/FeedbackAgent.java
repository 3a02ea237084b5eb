package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

import com.activity.FeedbackActivity;

/**
 * Stand-in for the Umeng feedback SDK's FeedbackAgent (not available here): the feedback screen
 * it opens is the app's own com.activity.FeedbackActivity.
 */
public class FeedbackAgent {
	private Context mContext;

	public FeedbackAgent(Context context) {
		mContext = context;
	}

	/**
	 * The app's feedback screen carries its own hint, so the welcome text is not shown.
	 */
	public void setWelcomeInfo(String welcomeInfo) {
	}

	public void startFeedbackActivity() {
		mContext.startActivity(new Intent(mContext, FeedbackActivity.class));
	}
}
