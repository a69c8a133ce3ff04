/*
 * Serves a fixed list of fragments to a ViewPager through FragmentPagerAdapter, and takes the
 * title of page i from the titles list at the same index. Both lists are kept as passed in, so the
 * page count always follows the fragments list.
 */
package org.dalrorix.blocknew.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with a title each, titles paired with pages by index; TabPageIndicator
 * reads the titles.
 */
public class PagerSlideAdapter<T extends Fragment> extends FragmentPagerAdapter {
    /**
     * The pages in order, and getCount is this list's size, so titles must hold at least as many
     * entries or getPageTitle throws for the last pages.
     */
    private List<? extends Fragment> mFragments;
    private List<String> mTitles;

    public PagerSlideAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
