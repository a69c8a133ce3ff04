/*
 * Shows one coin on a two-page swiping screen, with a market page and an info page under a tab
 * strip and the coin's name as the bar title. The Coin arrives as a parcelable intent extra.
 * initIntent hands it to both page fragments, which are created together with the activity object,
 * and initView later puts those same fragment instances into the pager. Because initIntent writes
 * to tvName, the title view must already be bound when it runs.
 */
package org.dalrorix.blocknew.ui.activity.coin;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.PagerSlideAdapter;
import org.dalrorix.blocknew.models.Coin;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.fragment.coin.CoinDetailsInfoFragment;
import org.dalrorix.blocknew.ui.fragment.coin.CoinDetailsMarketFragment;
import org.dalrorix.blocknew.ui.view.TabPageIndicator;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;

public class CoinDetailsActivity extends BaseActivity {

    /**
     * Key under which callers put the Parcelable Coin that initIntent reads back.
     */
    public static final String INTENT_COIN = "intent_coin";

    @BindView(R.id.bar_title)
    TextView tvName;
    @BindView(R.id.pager_coin_details)
    ViewPager viewPager;
    @BindView(R.id.tpi_coin_details)
    TabPageIndicator indicator;

    private List<Fragment> mFragmentList = new ArrayList<>();
    private PagerSlideAdapter<Fragment> adapter;

    /**
     * Created with the activity rather than in initView, so initIntent can pass the coin to the
     * very instances the pager later shows.
     */
    private CoinDetailsMarketFragment marketFragment = new CoinDetailsMarketFragment();
    private CoinDetailsInfoFragment infoFragment = new CoinDetailsInfoFragment();

    @OnClick({R.id.bar_left_iv})
    void onClick(){
        SwitchActivityUtil.finishActivity(this);
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Coin coin = intent.getParcelableExtra(INTENT_COIN);
            String name = coin.name;
            tvName.setText(name);
            marketFragment.setCoinId(coin);
            infoFragment.setCoin(coin);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coin_details;
    }

    @Override
    protected void initView() {
        // The order here is the page order, market first and info second. It is passed along with
        // the tab titles from coin_details_tab, so that array should list its titles in the same
        // order.
        mFragmentList.add(marketFragment);
        mFragmentList.add(infoFragment);

        adapter = new PagerSlideAdapter<>(getSupportFragmentManager(), mFragmentList, Arrays.asList(CommonUtils.getStringArray(R.array.coin_details_tab)));
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);

        setTabPagerIndicator();
    }

    private void setTabPagerIndicator() {
        // Selected tab text and the indicator line share the orange color, while unselected tabs
        // use c_333. Padding and text size go through the CommonUtils conversions with 10 and 16
        // as inputs.
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_NOSAME);
        indicator.setDividerPadding(CommonUtils.dip2px(activity, 10));
        indicator.setIndicatorColorResource(R.color.main_orange);
        indicator.setTextColorSelectedResource(R.color.main_orange);
        indicator.setTextColorResource(R.color.c_333);
        indicator.setTextSize(CommonUtils.sp2px(activity, 16));
    }
}
