package com.taldetor.basezkkj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages come from two parallel lists; index i of the catalogs gives the title and index i of the
 * fragments gives the page, so the two lists must be the same length and order.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
	
	private List<String> catalogs;
	private List<Fragment> fragments;
	
	public TabPagerAdapter(FragmentManager fm,
			List<String> catalogs, List<Fragment> fragments) {
		super(fm);
		this.catalogs = catalogs;
		this.fragments = fragments;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return catalogs.get(position);
	}

	@Override
	public int getCount() {
		// The count follows the catalogs only, so a null catalogs list gives zero pages, and a
		// shorter fragments list fails in getItem.
		return catalogs == null ? 0 : catalogs.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

}
