/*
 * Hosts three CoinListFragment pages in a ViewPager under a tab strip. initView builds the pages
 * and hands them, with the coin_tab titles, to a PagerSlideAdapter that uses the child fragment
 * manager. It then attaches the strip to the pager and styles it.
 */
package org.dalrorix.blocknew.ui.fragment.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.PagerSlideAdapter;
import org.dalrorix.blocknew.ui.fragment.BaseFragment;
import org.dalrorix.blocknew.ui.fragment.coin.CoinListFragment;
import org.dalrorix.blocknew.ui.view.TabPageIndicator;
import org.dalrorix.blocknew.utils.common.CommonUtils;

public class CoinFragment extends BaseFragment {

    @BindView(R.id.pager_coin)
    ViewPager viewPager;
    @BindView(R.id.tpi_coin)
    TabPageIndicator indicator;

    private PagerSlideAdapter adapter;

    private List<Fragment> mFragmentList = new ArrayList<>();

    private List<TextView> mTvList = new ArrayList<>();

    @Override
    protected void initView() {
        // The pages are added in the order state, risk, market, and the titles from coin_tab are
        // passed in the same order, so both must line up.
        mFragmentList.add(CoinListFragment.newInstance(CoinListFragment.TYPE_STATE));
        mFragmentList.add(CoinListFragment.newInstance(CoinListFragment.TYPE_RISK));
        mFragmentList.add(CoinListFragment.newInstance(CoinListFragment.TYPE_MARKET));
        adapter = new PagerSlideAdapter(getChildFragmentManager(), mFragmentList, Arrays.asList(CommonUtils.getStringArray(R.array.coin_tab)));
        viewPager.setAdapter(adapter);
        // setViewPager comes after setAdapter, so the pager already holds its pages when the strip
        // is attached.
        indicator.setViewPager(viewPager);
        setTabPagerIndicator();
    }

    private void setTabPagerIndicator() {
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_NOSAME);
        // Padding and text size are given in dp and sp and converted to pixels for the activity's
        // screen density.
        indicator.setDividerPadding(CommonUtils.dip2px(activity, 10));
        indicator.setIndicatorColorResource(R.color.main_orange);
        indicator.setTextColorSelectedResource(R.color.main_orange);
        indicator.setTextColorResource(R.color.c_333);
        indicator.setTextSize(CommonUtils.sp2px(activity, 16));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_coin;
    }
}
