/*
 * Builds the pet-sound screen: a back arrow that finishes the activity, and a ViewPager with three
 * SoundFragment pages (dog, cat and other) whose tabs are drawn by a TabPageIndicator bound to
 * that pager.
 */
package com.activity;

import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.adapter.TabFindAdapter;
import com.quarevex.SoundFragment;
import com.sylerix.petcamera.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 宠物音效: dog, cat and other sounds, one SoundFragment page each under a tab indicator.
 */
public class SoundsActivity extends FragmentActivity {

	private ViewPager mViewPager;
	private TabPageIndicator mIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sounds);
		findViewById(R.id.iv_sounds_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// TabFindAdapter finds each page by its title
		List<String> titles = new ArrayList<String>();
		// Each title is both the tab text and the key of its page, so a title must be added to the
		// list and put in the map as the very same string.
		Map<String, Fragment> pages = new HashMap<String, Fragment>();
		titles.add("狗狗");
		pages.put("狗狗", SoundFragment.getInstance(SoundFragment.TYPE_DOG));
		titles.add("猫咪");
		pages.put("猫咪", SoundFragment.getInstance(SoundFragment.TYPE_CAT));
		titles.add("其他");
		pages.put("其他", SoundFragment.getInstance(SoundFragment.TYPE_OTHER));

		mViewPager = (ViewPager) findViewById(R.id.vp_sounds);
		mIndicator = (TabPageIndicator) findViewById(R.id.indicator_sounds);
		mViewPager.setAdapter(new TabFindAdapter(getSupportFragmentManager(), titles, pages));
		// setViewPager comes after setAdapter so that the indicator finds an adapter on the pager
		// to read its tab titles from.
		mIndicator.setViewPager(mViewPager);
	}
}
