/*
 * Supplies pager pages from a list of fragments and lets the whole set be swapped while the app
 * runs.
 */
package com.eldevan.picc.module.HealthPlan;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager 的 Fragment 适配器，可整组替换其中的 Fragment
 */
public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList fragments;
	private FragmentManager fm;
	/**
	 * Leaves the list null, so setFragments must be called before the pager asks for getCount or
	 * getItem.
	 */
	public NewsFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
		this.fm = fm;
	}

	public NewsFragmentPagerAdapter(FragmentManager fm, ArrayList fragments) {
		super(fm);
		this.fm = fm;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}


	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes notifyDataSetChanged rebuild all pages, not just
		// update the count.
		return POSITION_NONE;
	}



	public void setFragments(ArrayList fragments) {
		if (this.fragments != null) {
			FragmentTransaction ft = fm.beginTransaction();
			for (Fragment f : (ArrayList<Fragment>) this.fragments) {
				ft.remove(f);
			}
			ft.commit();
			// Runs the removal at once so the old fragments are detached before the new list is
			// shown.
			fm.executePendingTransactions();
		}
		this.fragments = fragments;
		notifyDataSetChanged();
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
}
