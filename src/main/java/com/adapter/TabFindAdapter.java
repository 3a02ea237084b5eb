package com.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;
import java.util.Map;

/**
 * Pages are the fragments in giftMap, looked up by title and ordered by giftTitles.
 */
public class TabFindAdapter extends FragmentPagerAdapter {

	private FragmentManager fm;
	private List<String> giftTitles;
	private Map<String, Fragment> giftMap;

	public TabFindAdapter(FragmentManager fm, List<String> giftTitles, Map<String, Fragment> giftMap) {
		super(fm);
		this.fm = fm;
		this.giftTitles = giftTitles;
		this.giftMap = giftMap;
	}

	@Override
	public Fragment getItem(int position) {
		// A title with no entry in the map returns null here.
		return (giftMap.get(giftTitles.get(position)));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return giftTitles.get(position);
	}

	@Override
	public int getCount() {
		// The count comes from the map, so giftTitles needs at least as many entries, or
		// getPageTitle goes out of range.
		return giftMap.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed on each notifyDataSetChanged.
		return PagerAdapter.POSITION_NONE;
	}
	
}
