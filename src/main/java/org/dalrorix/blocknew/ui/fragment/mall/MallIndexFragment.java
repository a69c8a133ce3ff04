/*
 * Drives the mall home screen: a pull-to-refresh scroll view holding a banner carousel, a
 * hot-event image, a sort bar and a four-page ViewPager whose pages 0 to 2 list goods and page 3
 * lists shops. The sort bar exists twice, one copy in the scrolling content and one pinned at the
 * top that shows once the inner copy scrolls above toolBarPositionY. Swipes and taps on either bar
 * both settle in curPage and setCurrentSelectView, which colours the two bars alike. setListener
 * uses the views that initView looks up in _initBtn, so it must run after initView.
 */
package org.dalrorix.blocknew.ui.fragment.mall;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mob.analysdk.AnalySDK;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.mall.Goods;
import org.dalrorix.blocknew.models.mall.GoodsListSelectManager;
import org.dalrorix.blocknew.models.mall.Shop;
import org.dalrorix.blocknew.ui.fragment.BaseFragment;
import org.dalrorix.blocknew.ui.view.JudgeNestedScrollView;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class MallIndexFragment extends BaseFragment {

    // 顶部下拉view
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    // 顶部排序view
    @BindView(R.id.top_bar_sort)
    View vTopbarSort;
    // 轮播图rl
    @BindView(R.id.rlImageWheel)
    RelativeLayout rlImageWheel;
    // 热门活动插图
    @BindView(R.id.ImageActivity)
    ImageView ImageActivity;
    // 滚动内部排序view
    @BindView(R.id.scroll_bar_sort)
    View vScrollbarSort;
    // 滚动view
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    //最外层 scroll
    @BindView(R.id.scrollView)
    JudgeNestedScrollView scrollView;

    // 顶部排序btn
    TextView top_tvSortVolume; // 销量
    TextView top_tvSortTime; // 最新
    TextView top_tvSortPrice; // 价格
    TextView top_tvSortShop; // 店铺
    ImageView top_ivSortPrice; // 箭头

    // 滚动内部排序btn
    TextView scroll_tvSortVolume; // 销量
    TextView scroll_tvSortTime; // 最新
    TextView scroll_tvSortPrice; // 价格
    TextView scroll_tvSortShop; // 店铺
    ImageView scroll_ivSortPrice; // 箭头

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mall_index;
    }

    // 是否是价格降序
    boolean isPriceDESC = true;

    FragmentPagerAdapter adapter;

    @Override
    protected void initView() {
        super.initView();
        _initBanner();
        _initRefresh();
        _initBtn();
        // Pull-to-refresh is enabled only while the scroll view is at its very top, so a downward
        // drag mid-content scrolls instead of refreshing. The null check covers callbacks arriving
        // after unbind has cleared the bound fields.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if(swipeRefreshLayout!=null){
                swipeRefreshLayout.setEnabled(scrollView.getScrollY()==0);
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            int lastScrollY = 0;
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The inner bar's absolute screen Y picks which bar shows: above toolBarPositionY
                // the pinned copy appears and the scroll view's needScroll flag goes off,
                // otherwise the pinned copy hides and the flag goes back on. With toolBarPositionY
                // at 0 the switch happens as the inner bar's top leaves the screen.
                int[] vTopLocation = new int[2];
                vScrollbarSort.getLocationOnScreen(vTopLocation);
                if(vTopLocation[1]<toolBarPositionY){
                    vTopbarSort.setVisibility(View.VISIBLE);
                    scrollView.setNeedScroll(false);
                }else{
                    vTopbarSort.setVisibility(View.GONE);
                    scrollView.setNeedScroll(true);
                }
                lastScrollY = scrollY;
            }
        });
        initFragment();
        // getItem indexes mFragmentList, so initFragment must fill it first; getCount is fixed at
        // 4 to match the four pages added there.
        adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }
            @Override
            public int getCount() {
                return 4;
            }
        };
        viewPager.setAdapter(adapter);
        // A limit of 10 exceeds the four pages, so every page stays alive and keeps its loaded
        // list across tab switches.
        viewPager.setOffscreenPageLimit(10);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                curPage = position;
                setCurrentSelectView();
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(0);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 轮播图
    private void _initBanner() {
        ViewGroup.LayoutParams layoutParams = rlImageWheel.getLayoutParams();
        int screenW = SpDao.getSeverConfigByKey_int("banner-width");
        int screenH = SpDao.getSeverConfigByKey_int("banner-height");
        // Scales the carousel to the server-given aspect ratio across the window width; with a
        // 1080 px window and a 750 by 300 config, 1080 / 750 * 300 = 432 px. A banner-width of 0
        // makes the float result infinite, which the int cast turns into Integer.MAX_VALUE.
        layoutParams.height = (int) ((BlockNewApplication.getWindWidth()*1.f)/(screenW*1.f)*(screenH*1.f));
        rlImageWheel.setLayoutParams(layoutParams);

        // Emitting one value through observeOn on the main thread posts dealWithViewPager to a
        // later pass of the main looper instead of running it inside initView.
        Observable.just(true)
                .compose(bindToLifecycle())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Boolean>() {
                    @Override
                    public void _onNext(Boolean aBoolean) {
                        dealWithViewPager();
                    }

                    @Override
                    public void _onSubscribe(Disposable d) {
                        super._onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    // 下拉刷新
    private void _initRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.main_orange);
        swipeRefreshLayout.setOnRefreshListener(() -> refreshData());
        // The first load is deferred the same way; setRefreshing(true) only shows the spinner and
        // does not fire the refresh listener, so refreshData is called explicitly.
        Observable.just(true)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Boolean>() {
                    @Override
                    public void _onNext(Boolean aBoolean) {
                        swipeRefreshLayout.setRefreshing(true);
                        refreshData();
                    }
                });
    }

    private void refreshData() {
        _refreshData(curPage);
    }

    /**
     * dispose() runs before the new banner, hot event and list requests register their disposables
     * through addDisposable. Index 3 is the shop page and loads shops; pages 0 to 2 load goods. The
     * spinner is stopped in _onNext and _onError.
     */
    private void _refreshData(int index) {
        // 加载 轮播图
        dispose();
        // Only the list request below stops the spinner; the banner and hot-event loads leave it
        // alone.
        loadBanner();
        loadHotEvent();
        if (index == 3) {
            // 店铺
            mFragmentList.get(index).getShopData(true).compose(bindToLifecycle())
                    .subscribe(new RxSubscriber<ArrayList<Shop>>() {
                        @Override
                        public void _onNext(ArrayList<org.dalrorix.blocknew.models.mall.Shop> shops) {
                            swipeRefreshLayout.setRefreshing(false);
                            // index is captured when the refresh starts, so a response arriving
                            // after the user has swiped still goes to the page that asked for it.
                            mFragmentList.get(index).setRefreshData(shops);
                        }
                        @Override
                        public void _onError(Throwable ex) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void _onSubscribe(Disposable d) {
                            super._onSubscribe(d);
                            addDisposable(d);
                        }
                    });
        } else {
            mFragmentList.get(index).getGoodsData(true).compose(bindToLifecycle()).subscribe(new RxSubscriber<ArrayList<Goods>>() {
                @Override
                public void _onNext(ArrayList<org.dalrorix.blocknew.models.mall.Goods> goods) {
                    swipeRefreshLayout.setRefreshing(false);
                    mFragmentList.get(index).setRefreshData(goods);
                }
                @Override
                public void _onError(Throwable ex) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                @Override
                public void _onSubscribe(Disposable d) {
                    super._onSubscribe(d);
                    addDisposable(d);
                }
            });
        }
    }

    /**
     * Maps a sort type to a paged filter: 0 sales, 1 time, 2 price in the direction of
     * isPriceDESC, and anything else falls back to sales.
     */
    private Filters getFilters(int page, int type) {
        switch (type) {
            case 0:// 按销量
                Filters.build();
                return Filters.buildLastestPageOrderBySales(page);
            case 1: // 按时间
                Filters.build();
                return Filters.buildLastestPageOrderByTime(page);
            case 2: // 按价格
                Filters.build();
                return Filters.buildLastestPageOrderByPrice(page, isPriceDESC);
            default:
                Filters.build();
                return Filters.buildLastestPageOrderBySales(page);
        }
    }

    /**
     * Index of the visible page, 0 to 3, shared by the pager listener, clickBtn and refreshData.
     */
    int curPage = 0;

    /**
     * Holds -999 until dealWithViewPager sets it to 0; until then the pinned bar shows only if the
     * inner bar sits above -999.
     */
    int toolBarPositionY = -999;
    private int mOffset = 0;
    private int mScrollY = 0;

    private void loadHotEvent() {
        // observeOn the main thread comes before subscribe because HotEventSubscriber loads into
        // an ImageView and sets its listener.
        MallDao.getInstance().getHotEvent().compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HotEventSubscriber(this));
    }

    private void loadBanner() {
        // Bound to the host activity's lifecycle rather than the fragment's.
        MallDao.getInstance().getGoodsListBanner().compose(activity.bindToLifecycle()).subscribe(new BannerSubscriber(this));
    }

    private void dealWithViewPager() {
        toolBarPositionY =  0;
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // The pager gets the window height less the sort bar plus one pixel; with a 1920 px
        // window, toolBarPositionY 0 and a 120 px bar that is 1920 - 0 - 120 + 1 = 1801 px.
        layoutParams.height = BlockNewApplication.getWindHeight() - toolBarPositionY - vScrollbarSort.getHeight() + 1;
        viewPager.setLayoutParams(layoutParams);
    }

    /**
     * Order fixes each page's role: position i holds getInstance(i), _refreshData treats 3 as the
     * shop page and clickBtn sends price toggles to 2.
     */
    private void initFragment() {
        mFragmentList.add(GoodsSortListFragment.getInstance(0));
        mFragmentList.add(GoodsSortListFragment.getInstance(1));
        mFragmentList.add(GoodsSortListFragment.getInstance(2));
        mFragmentList.add(GoodsSortListFragment.getInstance(3));
    }

    private List<GoodsSortListFragment> mFragmentList = new ArrayList<>();

    private void _initBtn() {
        // 初始化控件
        top_tvSortVolume = (TextView) vTopbarSort.findViewById(R.id.tvSortVolume);
        top_tvSortTime = (TextView) vTopbarSort.findViewById(R.id.tvSortTime);
        top_tvSortPrice = (TextView) vTopbarSort.findViewById(R.id.tvSortPrice);
        top_tvSortShop = (TextView) vTopbarSort.findViewById(R.id.tvSortShop);
        top_ivSortPrice = (ImageView) vTopbarSort.findViewById(R.id.ivSortPrice);
        View top_rlSortPrice = vTopbarSort.findViewById(R.id.rlSortPrice);

        scroll_tvSortVolume = (TextView) vScrollbarSort.findViewById(R.id.tvSortVolume);
        scroll_tvSortTime = (TextView) vScrollbarSort.findViewById(R.id.tvSortTime);
        scroll_tvSortPrice = (TextView) vScrollbarSort.findViewById(R.id.tvSortPrice);
        scroll_tvSortShop = (TextView) vScrollbarSort.findViewById(R.id.tvSortShop);
        scroll_ivSortPrice = (ImageView) vScrollbarSort.findViewById(R.id.ivSortPrice);
        View scrollrlSortPrice = vScrollbarSort.findViewById(R.id.rlSortPrice);
    }

    @Override
    protected void setListener() {
        super.setListener();
        top_tvSortVolume.setOnClickListener(v -> clickBtn(0));
        top_tvSortTime.setOnClickListener(v -> clickBtn(1));
        // Price is bound to the bar container, so a tap anywhere on the bar outside the three text
        // views with their own listeners selects price.
        vTopbarSort.setOnClickListener(v -> clickBtn(2));
        top_tvSortShop.setOnClickListener(v -> clickBtn(3));

        scroll_tvSortVolume.setOnClickListener(v -> clickBtn(0));
        scroll_tvSortTime.setOnClickListener(v -> clickBtn(1));
        vScrollbarSort.setOnClickListener(v -> clickBtn(2));
        scroll_tvSortShop.setOnClickListener(v -> clickBtn(3));
    }

    void clickBtn(int index) {//点击具体的某个页面
        String curPageStr = "";
        switch (index) {
            case 0:
                curPageStr = "销量";
                break;
            case 1:
                curPageStr = "新品";
                break;
            case 2:
                curPageStr = "价格";
                break;
            case 3:
                curPageStr = "店铺";
                break;
        }
        if (LocalConfig.isVersionRelease){
            HashMap<String,Object> hashMap = new HashMap<>();
            hashMap.put("查看项",curPageStr);
            AnalySDK.trackEvent("商城tab",hashMap);
        }
        // A tap on another tab switches pages; a repeated tap on the price tab flips the order;
        // repeated taps on other tabs only record the tracking event.
        if (curPage != index) {
            // setCurrentItem also fires onPageSelected when the page changes, which sets the same
            // state; setting it here makes it take effect at once.
            viewPager.setCurrentItem(index);
            curPage = index;
            setCurrentSelectView();
        } else if (curPage == 2) {
            //价格+-
            isPriceDESC = !isPriceDESC;
            // isPriceDESC is flipped first so the arrows redraw for the new direction, true
            // showing downicon and false upicon, before page 2 is told to reorder.
            setImageSelect(top_ivSortPrice, GoodsListSelectManager.isPrice);
            setImageSelect(scroll_ivSortPrice, GoodsListSelectManager.isPrice);
            mFragmentList.get(2).ChangeOrder();
        }
    }

    // 设置当前选中效果
    private void setCurrentSelectView() {
        // Tells GoodsListSelectManager which sort is active, then reads back its four flags to
        // colour both bars the same way; a curPage outside 0 to 3 leaves the manager unchanged.
        switch (curPage) {
            case 0:
                GoodsListSelectManager.setSelect(GoodsListSelectManager.SELECT.VOLUME);
                break;
            case 1:
                GoodsListSelectManager.setSelect(GoodsListSelectManager.SELECT.TIME);
                break;
            case 2:
                GoodsListSelectManager.setSelect(GoodsListSelectManager.SELECT.PRICE);
                break;
            case 3:
                GoodsListSelectManager.setSelect(GoodsListSelectManager.SELECT.SHOP);
                break;
        }
        setTextSelect(top_tvSortVolume, GoodsListSelectManager.isVolume);
        setTextSelect(top_tvSortTime, GoodsListSelectManager.isTime);
        setTextSelect(top_tvSortPrice, GoodsListSelectManager.isPrice);
        setTextSelect(top_tvSortShop, GoodsListSelectManager.isShop);

        setTextSelect(scroll_tvSortVolume, GoodsListSelectManager.isVolume);
        setTextSelect(scroll_tvSortTime, GoodsListSelectManager.isTime);
        setTextSelect(scroll_tvSortPrice, GoodsListSelectManager.isPrice);
        setTextSelect(scroll_tvSortShop, GoodsListSelectManager.isShop);

        setImageSelect(top_ivSortPrice, GoodsListSelectManager.isPrice);
        setImageSelect(scroll_ivSortPrice, GoodsListSelectManager.isPrice);
    }

    // 文本选中效果
    private void setTextSelect(TextView v, boolean isSelect) {
        if (isSelect) {
            v.setTextColor(getResources().getColor(R.color.main_orange));
        } else {
            v.setTextColor(getResources().getColor(R.color.c_333));
        }
    }

    // 图片选中效果
    private void setImageSelect(ImageView v, boolean isSelect) {
        if (isSelect) {
            // The arrow shows a direction only while price is the active sort; otherwise it stays
            // grey whatever isPriceDESC holds.
            v.setImageResource(isPriceDESC ? R.drawable.downicon : R.drawable.upicon);
        } else {
            v.setImageResource(R.drawable.icon_sort_price_grey);
        }
    }

}
