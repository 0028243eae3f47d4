package app.adapter;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages come from a fixed fragment list, and the page count is the list size.
 */
public class FragmentListAdapter extends android.support.v4.app.FragmentPagerAdapter {
    List fragments;
    public FragmentListAdapter(android.support.v4.app.FragmentManager manager,List fragments) {
        super(manager);
        this.fragments=fragments;
    }

    /**
     * Returns the fragment at position. Each element must be a Fragment or the cast throws.
     */
    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
    /**
     * Only delegates to the superclass.
     */
    @Override
    public Object instantiateItem(ViewGroup container,int position) {
        return super.instantiateItem(container, position);
    }
}
