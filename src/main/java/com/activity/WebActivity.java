package com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylerix.petcamera.R;

/**
 * 素材: shows the page of the "url" extra in a WebView.
 */
public class WebActivity extends Activity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		findViewById(R.id.iv_web_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the screen at once, without going back through pages opened inside the
				// WebView.
				finish();
			}
		});
		mWebView = (WebView) findViewById(R.id.web_view);
		// links open here, not in a browser
		mWebView.setWebViewClient(new WebViewClient());
		// The home page passes null until its config reply has an ad; the page then stays empty.
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			mWebView.loadUrl(url);
		}
	}
}
