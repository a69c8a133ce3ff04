/*
 * Shows a community screen that pages between three child fragments under a styled tab indicator.
 * Its action bar has two controls: search opens the IM search, and the add button opens a popup
 * menu to create a room or scan. initView builds the page list and adapter, attaches the adapter
 * to the ViewPager, then links and styles the indicator. The binding class sets the annotated
 * views before initView runs and routes both controls' clicks to onClick.
 */
package org.dalrorix.blocknew.ui.fragment.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mob.analysdk.AnalySDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.PagerSlideAdapter;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.ui.activity.home.MyCaptureActivity;
import org.dalrorix.blocknew.ui.activity.home.SearchFromTypeActivity;
import org.dalrorix.blocknew.ui.activity.im.CreateRoomActivity;
import org.dalrorix.blocknew.ui.fragment.BaseFragment;
import org.dalrorix.blocknew.ui.fragment.im.JoinGroupListFragment;
import org.dalrorix.blocknew.ui.fragment.im.MineAddressBookFragment;
import org.dalrorix.blocknew.ui.fragment.im.MineRoomListFragment;
import org.dalrorix.blocknew.ui.view.TabPageIndicator;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.Logger;

/**
 * 社群Fragment
 */
public class GroupFragment extends BaseFragment {
    /**
     * Action-bar add button, bound as a plain View; initView makes it visible and clicking it
     * opens the popup menu.
     */
    @BindView(R.id.iv_add)
    View vAdd;

    @BindView(R.id.pager_group)
    ViewPager viewPager;
    @BindView(R.id.tpi_group)
    TabPageIndicator indicator;
    @BindView(R.id.ivActionbarLogo)
    ImageView ivActionbarLogo;
    /**
     * Pages in display order, paired by position with the group_title string array when the
     * adapter is built.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private PagerSlideAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_group;
    }



    /**
     * One handler for both bound controls, dispatching on the clicked view's id; any other id
     * reaches default and does nothing.
     */
    @OnClick({R.id.rlActionbarSearch, R.id.iv_add})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlActionbarSearch:
                SearchFromTypeActivity.OpenIMSearch(getActivity());
                break;
            case R.id.iv_add:
                // The popup is anchored to the add button so it opens beside it.
                PopupMenu popupMenu = new PopupMenu(activity, v);

                try {
                    // Reads PopupMenu's private mPopup helper by reflection so icons can be forced
                    // on. If the field cannot be found or accessed, the stack trace is printed and
                    // the menu still shows, without forced icons.
                    Field field = popupMenu.getClass().getDeclaredField("mPopup");
                    field.setAccessible(true);
                    MenuPopupHelper helper = (MenuPopupHelper) field.get(popupMenu);

                    //利用反射机制去修改该属性，默认不显示图标的属性，从而达到显示图标的效果
                    helper.setForceShowIcon(true);
                } catch (IllegalAccessException | NoSuchFieldException e) {
                    e.printStackTrace();
                }

                //填充菜单
                popupMenu.getMenuInflater().inflate(R.menu.group_menu, popupMenu.getMenu());
                //设置监听
                popupMenu.setOnMenuItemClickListener(item -> {
                    // Every item path returns false, so the click is reported as not consumed
                    // after its action runs.
                    switch (item.getItemId()) {
                        //创建房间
                        case R.id.create_room:
                            // Room creation requires a logged-in user; otherwise the login flow
                            // opens instead.
                            if (CommonUtils.isLogin()) {
                                CreateRoomActivity.openActivity(activity);
                            } else {
                                CommonUtils.goLogin(activity);
                            }
                            break;
                        case R.id.scan:
                            // The scan event is tracked only in release builds, but the capture
                            // screen opens either way.
                            if (LocalConfig.isVersionRelease) {

                                HashMap<String, Object> map = new HashMap<>();
                                map.put("功能点", "扫一扫");
                                AnalySDK.trackEvent("社区", map);

                            }
                            MyCaptureActivity.openActivity(activity);
                            break;
                        default:
                            break;
                    }
                    return false;
                });
                //菜单加载完毕后显示菜单
                popupMenu.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        // Release builds show the production logo; all other builds show the test drawable.
        if (LocalConfig.isVersionRelease) {
            ivActionbarLogo.setImageResource(R.drawable.icon_logo_china);//正式APP
        } else {
            ivActionbarLogo.setImageResource(R.drawable.test);
        }
        vAdd.setVisibility(View.VISIBLE);
        mFragmentList.add(new MineRoomListFragment());
        mFragmentList.add(new JoinGroupListFragment());
        mFragmentList.add(new MineAddressBookFragment());
        // The child fragment manager makes the pages owned by this fragment rather than the host
        // activity.
        adapter = new PagerSlideAdapter<Fragment>(getChildFragmentManager(), mFragmentList,
                Arrays.asList(CommonUtils.getStringArray(R.array.group_title)));
        viewPager.setAdapter(adapter);
        // A limit of 5 is above the three pages, so every page stays alive once created.
        viewPager.setOffscreenPageLimit(5);
        indicator.setViewPager(viewPager);
        setTabPagerIndicator();
        // Only page selection does anything, and it just logs the selected index; the scroll
        // callbacks are empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                Logger.d("GroupFragment",i+"");
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Styles the indicator: orange bar and selected text, dark unselected text, 10 dp divider
     * padding and 16 sp text, converted to pixels for the device density.
     */
    private void setTabPagerIndicator() {
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_NOSAME);
        indicator.setDividerPadding(CommonUtils.dip2px(activity, 10.0F));
        indicator.setIndicatorColorResource(R.color.main_orange);
        indicator.setTextColorSelectedResource(R.color.main_orange);
        indicator.setTextColorResource(R.color.c_333);
        indicator.setTextSize(CommonUtils.sp2px(activity, 16.0F));
    }
}
