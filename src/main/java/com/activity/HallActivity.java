/*
 * Shows a static screen under the shared title bar, with the divider and loading indicator hidden
 * and the right title text coloured green. Both title areas send their taps to this activity's
 * onClick.
 */
package com.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerix.petcamera.R;

public class HallActivity extends EditPhotoBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hall);
	}

	@Override
	protected void initView() {
		super.initView();
		findViewById(R.id.title_divider).setVisibility(View.GONE);
		hideLoading();
		LinearLayout llBack = (LinearLayout) findViewById(R.id.title_left_area);
		llBack.setOnClickListener(this);
		LinearLayout llPublish = (LinearLayout) findViewById(R.id.title_right_area);
		llPublish.setOnClickListener(this);
		TextView titleRight = (TextView) findViewById(R.id.title_right);
		titleRight.setTextColor(getResources().getColor(R.color.main_font_green));
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Only the left title area has a case here, and it closes the screen.
			case R.id.title_left_area:
				finish();
				break;
		}
	}
}
