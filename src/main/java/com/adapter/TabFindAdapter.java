package com.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;
import java.util.Map;

/**
 * Pages are the fragments in pageMap, looked up by title and ordered by pageTitles.
 */
public class TabFindAdapter extends FragmentPagerAdapter {

	private FragmentManager fm;
	private List<String> pageTitles;
	private Map<String, Fragment> pageMap;

	public TabFindAdapter(FragmentManager fm, List<String> pageTitles, Map<String, Fragment> pageMap) {
		super(fm);
		this.fm = fm;
		this.pageTitles = pageTitles;
		this.pageMap = pageMap;
	}

	@Override
	public Fragment getItem(int position) {
		// A title with no entry in the map returns null here.
		return (pageMap.get(pageTitles.get(position)));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return pageTitles.get(position);
	}

	@Override
	public int getCount() {
		// The count comes from the map, so pageTitles needs at least as many entries, or
		// getPageTitle goes out of range.
		return pageMap.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed on each notifyDataSetChanged.
		return PagerAdapter.POSITION_NONE;
	}
	
}
