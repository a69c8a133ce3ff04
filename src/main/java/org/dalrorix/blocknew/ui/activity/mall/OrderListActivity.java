/*
 * Shows the user's orders in tabs, with one OrderListFragment per title in the order_title string
 * array. A ViewPager pages the fragments and a TabPageIndicator draws the tabs. The "type" extra
 * names a tab title, and initView and onNewIntent select the tab whose title equals it; the
 * default is the all-orders title. When a new intent arrives, the activity re-reads the type and
 * asks each fragment that has already initialised to reload.
 */
package org.dalrorix.blocknew.ui.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.PagerSlideAdapter;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.fragment.mall.OrderListFragment;
import org.dalrorix.blocknew.ui.view.TabPageIndicator;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;

public class OrderListActivity extends BaseActivity {

    @BindView(R.id.bar_title)
    TextView tvTitle;
    @BindView(R.id.tpiOrderList)
    TabPageIndicator tpiOrderList;
    @BindView(R.id.vpOrderList)
    ViewPager vpOrderList;

    private List<Fragment> mFragmentList = new ArrayList<>();

    private PagerSlideAdapter adapter;

    /**
     * Tab titles, loaded when the activity object is built; their order fixes each fragment's
     * index and the tab that a type string selects.
     */
    private List<String> titles = new ArrayList<>(Arrays.asList(CommonUtils.getStringArray(R.array.order_title)));

    /**
     * Tab title to select, compared to titles by exact string equality.
     */
    private String mOrderType;


    @OnClick({R.id.bar_left_iv})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_iv:
                SwitchActivityUtil.finishActivity(this);
                break;
        }
    }

    /**
     * The type passed here must equal one of the tab titles to select a tab.
     */
    public static void openActivity(Activity activity, String orderType) {
        Intent intent = new Intent(activity, OrderListActivity.class);
        intent.putExtra("type", orderType);
        SwitchActivityUtil.startActivity(activity, intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so initIntent reads the new extra rather than the one that
        // first started the activity.
        setIntent(intent);
        initIntent();

        // Only fragments whose isInit is set are reloaded, with true passed to loadData. The cast
        // holds because initView fills the list only with OrderListFragment instances.
        for (Fragment mFragment : mFragmentList) {
            OrderListFragment fragment = (OrderListFragment)mFragment;
            if (fragment.isInit) {
                fragment.loadData(true);
            }
        }

        // If no title matches, the current page stays; if titles repeat, the last match wins.
        for (int i = 0; i < titles.size(); i++) {
            if (mOrderType.equals(titles.get(i))) {
                vpOrderList.setCurrentItem(i);
            }
        }
    }

    @Override
    public void initIntent() {
        // Default used when the intent carries no type.
        mOrderType = getString(R.string.tab_order_all);

        Intent intent = getIntent();
        if (intent.hasExtra("type")) {
            mOrderType = intent.getStringExtra("type");
            Logger.i("--------", "--------mOrderType: " + mOrderType);
        }
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.order_list_title));
        for (int i = 0; i < titles.size(); i++) {
            // Each fragment receives its tab index, starting at 0 for the first title.
            mFragmentList.add(OrderListFragment.getInstance(i));
        }

        adapter = new PagerSlideAdapter<>(getSupportFragmentManager(), mFragmentList, titles);
        vpOrderList.setAdapter(adapter);
        tpiOrderList.setViewPager(vpOrderList);
        setTabPagerIndicator();

        for (int i = 0; i < titles.size(); i++) {
            if (mOrderType.equals(titles.get(i))) {
                vpOrderList.setCurrentItem(i);
            }
        }
    }

    private void setTabPagerIndicator() {
        // The divider padding and text size are converted from dp and sp to pixels for this
        // device.
        tpiOrderList.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_NOSAME);
        tpiOrderList.setDividerPadding(CommonUtils.dip2px(activity, 10.0F));

        tpiOrderList.setIndicatorColorResource(R.color.main_orange);
        tpiOrderList.setTextColorSelectedResource(R.color.main_orange);
        tpiOrderList.setTextColorResource(R.color.c_333);
        tpiOrderList.setTextSize(CommonUtils.sp2px(activity, 16.0F));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_list;
    }

}
