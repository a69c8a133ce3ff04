/*
 * Hosts two list pages in a tabbed ViewPager and passes each search keyword or clear request on to
 * both of them. initView fills the page list, builds a PagerSlideAdapter with titles from a string
 * array, links and styles the TabPageIndicator, and opens on the first tab. initView uses
 * indicator and viewPager directly, so both must be bound before it runs.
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

public class FindSearchFragment extends BaseSearchFragment {
    @BindView(R.id.tpi_mall_search)
    TabPageIndicator indicator;
    @BindView(R.id.pager_mall_search)
    ViewPager viewPager;
    private PagerSlideAdapter<BaseSearchListFragment> adapter;
    /**
     * This list outlives view recreation. The isEmpty check in initView adds the two pages only on
     * the first call, so the list holds exactly two entries after that.
     */
    private List<BaseSearchListFragment> mFragmentList = new ArrayList<>();

    public static FindSearchFragment getInstance() {
        FindSearchFragment fragment = new FindSearchFragment();
        return fragment;
    }

    @Override
    protected void initView() {
        final ArrayList<String> titles = new ArrayList<>(Arrays.asList(CommonUtils.getStringArray(R.array.find_search_title)));
        if (mFragmentList.isEmpty()) {
            mFragmentList.add(BaseSearchListFragment.getInstance(4));
            mFragmentList.add(BaseSearchListFragment.getInstance(2));
        }
        // A new adapter is built on each initView. It uses the child fragment manager, so the
        // pages live as children of this fragment.
        adapter = new PagerSlideAdapter<>(getChildFragmentManager(), mFragmentList, titles);
        viewPager.setAdapter(adapter);
        // Linked after setAdapter, so the pager already has its pages when the indicator attaches.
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

        // Every page gets the keyword, not only the visible one, so each tab's results are
        // requested at once.
        for (BaseSearchListFragment fragment : mFragmentList) {
            fragment.goSearch(keyword);
        }
    }

    @Override
    public void clearData() {
        for (BaseSearchListFragment fragment : mFragmentList) {
            fragment.clearData();
        }
    }

    /**
     * Sizes go through dip2px and sp2px with the host activity, so the 13 dp padding and 14 sp
     * text scale with screen density.
     */
    private void setTabPagerIndicator(){
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_NOSAME);
        indicator.setDividerPadding(CommonUtils.dip2px(activity, 13));
        indicator.setIndicatorColorResource(R.color.main_orange);
        indicator.setTextColorSelectedResource(R.color.main_orange);
        indicator.setTextColorResource(R.color.c_333);
        indicator.setTextSize(CommonUtils.sp2px(activity, 14));
    }
}
