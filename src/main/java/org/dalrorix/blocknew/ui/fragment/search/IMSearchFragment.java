/*
 * Hosts the friend and room search pages in a tabbed ViewPager and passes each keyword or clear
 * request on to both. initView adds the two pages and builds a PagerSlideAdapter with titles from
 * a string array. It then links and styles the TabPageIndicator and opens on the first tab.
 * goSearch and clearData loop over the same page list.
 */
package org.dalrorix.blocknew.ui.fragment.search;

import android.support.v4.view.ViewPager;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.PagerSlideAdapter;
import org.dalrorix.blocknew.ui.view.TabPageIndicator;
import org.dalrorix.blocknew.utils.common.CommonUtils;

public class IMSearchFragment extends BaseSearchFragment {

    @BindView(R.id.tpi_mall_search)
    TabPageIndicator indicator;
    @BindView(R.id.pager_mall_search)
    ViewPager viewPager;

    /**
     * Typed as BaseSearchFragment because both the friend page and the room page extend that
     * class.
     */
    private List<BaseSearchFragment> mFragmentList = new ArrayList<>();
    private PagerSlideAdapter<BaseSearchListFragment> adapter;

    public static IMSearchFragment getInstance() {
        IMSearchFragment fragment = new IMSearchFragment();
        return fragment;
    }

    @Override
    protected void initView() {
        final ArrayList<String> titles = new ArrayList<>(Arrays.asList(CommonUtils.getStringArray(R.array.im_search_title)));
        // Add order sets tab order: friends become tab 0 and rooms tab 1.
        mFragmentList.add(FriendSearchListFragment.getInstance());
        mFragmentList.add(RoomSearchListFragment.getInstance());
        adapter = new PagerSlideAdapter<>(getChildFragmentManager(), mFragmentList, titles);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        setTabPagerIndicator();
        viewPager.setCurrentItem(0);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mall_seach;
    }

    @Override
    public void goSearch(String keyword) {
        // Both pages search at once, so each tab has started loading before it is shown.
        for (BaseSearchFragment fragment : mFragmentList) {
            fragment.goSearch(keyword);
        }
    }

    @Override
    public void clearData() {
        for (BaseSearchFragment fragment : mFragmentList) {
            fragment.clearData();
        }
    }

    /**
     * Uses 13 dp divider padding and 14 sp text, converted through the activity's density, with
     * orange for the indicator and the selected text.
     */
    private void setTabPagerIndicator() {
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_NOSAME);
        indicator.setDividerPadding(CommonUtils.dip2px(activity, 13));
        indicator.setIndicatorColorResource(R.color.main_orange);
        indicator.setTextColorSelectedResource(R.color.main_orange);
        indicator.setTextColorResource(R.color.c_333);
        indicator.setTextSize(CommonUtils.sp2px(activity, 14));
    }
}
