/*
 * Shows one tab of a mall listing as a paged RecyclerView, and the tab number passed to
 * getInstance decides both the query and the row holder. Tab 3 loads shops, and every other tab
 * loads goods in the sort that getFilters picks for that number. initView wraps the content
 * adapter in a header/footer adapter, adds hidden load-more and no-more footers, and attaches an
 * endless-scroll listener whose page counter drives later loads. loadData fetches a page through
 * MallDao, replaces or extends the shared mModelList, and switches the footers. canLoading, set
 * only by showNoMore, gates loads started by scrolling.
 */
package org.dalrorix.blocknew.ui.fragment.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.adapter.EndlessRecyclerOnScrollListener;
import org.dalrorix.blocknew.adapter.HeaderViewRecyclerAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.mall.Goods;
import org.dalrorix.blocknew.models.mall.Shop;
import org.dalrorix.blocknew.ui.fragment.LazyFragment;
import org.dalrorix.blocknew.ui.holder.GoodsListViewHolder;
import org.dalrorix.blocknew.ui.holder.ShopListViewHolder;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class GoodsSortListFragment extends LazyFragment {

    public enum ORDER {
        SALES,  // 销量
        PEOPLE, // 人气
        TIME,   // 上架时间
        PRICE_DESC,  // 价格降序
        PRICE_ASC    // 价格升序
    }

    /**
     * Tab number read from the arguments. It selects shop or goods data in loadData, the sort in
     * getFilters and the holder in CreateItemHolder.
     */
    private int pageIndex;

    /**
     * Create fragments here rather than with the bare constructor: onCreate reads "pageIndex" from
     * the arguments, and getArguments() returns null when none were set.
     */
    public static GoodsSortListFragment getInstance(int index) {
        GoodsSortListFragment fragment = new GoodsSortListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_goods_sort_list;
    }

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;


    private HeaderViewRecyclerAdapter mAdapter;

    private AbsRecyclerViewAdapter mContentAdapter;

    private View mLoadMoreView;

    private View mNoMoreView;

    /**
     * Backing list for the content adapter, whose getItemCount and onBindViewHolder read it
     * directly. Every change must be followed by showList so the wrapping adapter is notified.
     */
    List<Model> mModelList = new ArrayList<>();

    /**
     * 加载更多监听
     */
    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;

    /**
     * Becomes false once a short page has been seen. The scroll listener then skips onLoadMore
     * until ChangeOrder calls showNoMore(false).
     */
    private boolean canLoading = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        this.pageIndex = getArguments().getInt("pageIndex");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The content adapter must exist before the header adapter wraps it, and mAdapter must be
        // set before initLoadMore and initNoMore call addFooterView on it.
        mContentAdapter = createContentAdapter();

        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new HeaderViewRecyclerAdapter(mContentAdapter);
        mRecyclerView.setAdapter(mAdapter);

        initLoadMore();
        initNoMore();

        // The listener is built on the same layout manager the RecyclerView uses, and its
        // getPage() value is the page that non-refresh loads request.
        mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {

            @Override
            public void onLoadMore(int currentPage) {

                // The load-more footer is shown before the request, and showList hides it again
                // when a non-empty page arrives.
                if (canLoading) {
                    showLoadMore(true);
                    Logger.i("LinearRecyclerView", " ---> initView() ---> onLoadMore() ---> loadData()");
                    loadData(false);
                }
            }
        };
        mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
        super.initView();
    }

    private void showLoadMore(boolean isShow) {
        if (mLoadMoreView != null) {
            mLoadMoreView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        loadData(true);
    }

    /**
     * Replaces the rows with a page supplied by the caller instead of fetching one. An empty list
     * leaves the old rows on screen, but because it is shorter than a page it still shows the
     * no-more footer.
     */
    public <T extends Model> void setRefreshData(ArrayList<T> list) {
        if (list != null && list.size() > 0) {
            mModelList.clear();
            mModelList.addAll(list);
            showList();
        }
        if (list.size() < Filters.pageSize) {
            showNoMore(true);
        }
    }

    /**
     * 添加上拉加载View
     */
    private void initLoadMore() {
        // Inflated against the RecyclerView for its layout params but not attached, because the
        // header adapter places it as a footer. It starts hidden.
        mLoadMoreView = LayoutInflater.from(activity).inflate(R.layout.item_load_more, mRecyclerView, false);
        mAdapter.addFooterView(mLoadMoreView);
        mLoadMoreView.setVisibility(View.GONE);
    }

    /**
     * 添加已加载所有View
     */
    private void initNoMore() {
        mNoMoreView = LayoutInflater.from(activity).inflate(R.layout.item_no_more, mRecyclerView, false);
        mAdapter.addFooterView(mNoMoreView);
        mNoMoreView.setVisibility(View.GONE);
    }

    /**
     * Sort direction used only by the price tab. It starts descending, and ChangeOrder toggles it.
     */
    private boolean isDESC = true;

    /**
     * Re-sorts and restarts the list. With isDESC true, one call sets it to false so getFilters
     * asks for ascending price. It then clears the no-more state, refreshes the scroll listener
     * and reloads page 0, replacing the rows.
     */
    public void ChangeOrder() {
        isDESC = !isDESC;
        showNoMore(false);
        mEndlessRecyclerOnScrollListener.refresh();
        loadData(true);
    }

    private AbsRecyclerViewAdapter createContentAdapter() {

        // This anonymous adapter hands holder creation, binding and view type back to the
        // fragment, so the per-tab choices live in CreateItemHolder, BindViewHolder and
        // getItemViewType.
        return new AbsRecyclerViewAdapter(mRecyclerView) {

            @Override
            public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return CreateItemHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(ClickableViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                BindViewHolder(holder, position, mModelList.get(position));
            }

            @Override
            public int getItemCount() {
                return mModelList.size();
            }

            @Override
            public int getItemViewType(int position) {
                return GoodsSortListFragment.this.getItemViewType(position);
            }
        };

    }

    public void showList() {
        showLoadMore(false);
        if (mRecyclerView != null) {
            // The notify is posted to the RecyclerView's message queue, so it runs on the UI
            // thread after the work already queued there.
            mRecyclerView.post(() -> mAdapter.notifyDataSetChanged());
        }
    }

    public void showNoMore(boolean isShow) {
        // Showing the footer also stops paging, and hiding it allows paging again. This is the
        // only place where canLoading changes.
        canLoading = !isShow;
        if (mNoMoreView != null) {
            mNoMoreView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public Observable<ArrayList<Shop>> getShopData(boolean isRefresh) {
        // A refresh always asks for page 0; otherwise the page comes from the scroll listener.
        // Shop queries use latest-first paging with no sort choice.
        Filters filters = Filters.buildLastestPage(isRefresh ? 0 : mEndlessRecyclerOnScrollListener.getPage());
        return MallDao.getInstance()
                .getShopList(Conditions.build(), filters);
    }

    public Observable<ArrayList<Goods>> getGoodsData(boolean isRefresh) {
        // pageIndex is passed as the order argument of getFilters, so the tab number chooses the
        // sort.
        return MallDao.getInstance()
                .getGoodsList(Conditions.build(), getFilters(isRefresh ? 0 : mEndlessRecyclerOnScrollListener.getPage(), pageIndex));
    }

    /**
     * rxjava 载入数据
     */
    void loadData(boolean isRefresh) {
        // A refresh calls dispose() first. This pairs with the addDisposable calls in _onSubscribe
        // below.
        if (isRefresh) {
            dispose();
        }
        // Tab 3 is the shop list, and all other tabs load goods.
        if (pageIndex == 3) {
            getShopData(isRefresh)
                    .compose(this.bindToLifecycle())
                    .subscribe(new RxSubscriber<ArrayList<Shop>>() {
                        @Override
                        public void _onNext(ArrayList<Shop> list) {
                            // An empty page leaves mModelList untouched, so even a refresh that
                            // returns nothing keeps the previous rows.
                            if (list != null && list.size() > 0) {
                                if (isRefresh) {
                                    mModelList.clear();
                                }
                                mModelList.addAll(list);
                                showList();
                            }
                            // A page shorter than Filters.pageSize marks the end: the no-more
                            // footer appears and canLoading turns false.
                            if (list.size() < Filters.pageSize) {
                                showNoMore(true);
                            }
                        }

                        @Override
                        public void _onSubscribe(Disposable d) {
                            super._onSubscribe(d);
                            // Registering the subscription lets the next refresh's dispose() reach
                            // it.
                            addDisposable(d);
                        }

                        @Override
                        public void _onError(Throwable e) {
                        }
                    });
        } else {
            getGoodsData(isRefresh)
                    .compose(this.bindToLifecycle())
                    .subscribe(new RxSubscriber<ArrayList<Goods>>() {
                        @Override
                        public void _onNext(ArrayList<Goods> list) {
                            if (list != null && list.size() > 0) {
                                if (isRefresh) {
                                    mModelList.clear();
                                }
                                mModelList.addAll(list);
                                showList();
                            }
                            if (list.size() < Filters.pageSize) {
                                showNoMore(true);
                            }
                        }

                        @Override
                        public void _onSubscribe(Disposable d) {
                            super._onSubscribe(d);
                            addDisposable(d);
                        }

                        @Override
                        public void _onError(Throwable e) {
                        }
                    });
        }

    }

    /**
     * Maps the tab number to a sort: 0 is sales, 1 is listing time, 2 is price in the isDESC
     * direction, and anything else is sales. The first argument is the page to fetch, not the tab.
     */
    private Filters getFilters(int pageIndex, int order) {
        switch (order) {
            case 0:
                return Filters.build().buildLastestPageOrderBySales(pageIndex);
            case 1:
                return Filters.build().buildLastestPageOrderByTime(pageIndex);
            case 2:
                return Filters.build().buildLastestPageOrderByPrice(pageIndex, isDESC);
            default:
                return Filters.build().buildLastestPageOrderBySales(pageIndex);
        }
    }

    /**
     * viewType is ignored because getItemViewType returns 0 for every row. The holder depends only
     * on the tab: shops on tab 3, goods rows everywhere else.
     */
    AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        switch (pageIndex) {
            case 0:
                return GoodsListViewHolder.getInstance(parent, activity);
            case 1:
                return GoodsListViewHolder.getInstance(parent, activity);
            case 2:
                return GoodsListViewHolder.getInstance(parent, activity);
            case 3:
                return ShopListViewHolder.getInstance(parent, activity);
            default:
                return GoodsListViewHolder.getInstance(parent, activity);
        }

    }

    /**
     * Dispatches on the holder's runtime class, so each holder's static bind receives the Model at
     * this position of mModelList.
     */
    void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, Model model) {
        if (holder instanceof GoodsListViewHolder)
            GoodsListViewHolder.bind(holder, model, activity);
        else if (holder instanceof ShopListViewHolder)
            ShopListViewHolder.bind(holder, model, activity);
    }

    /**
     * Every row of a tab uses the same view type.
     */
    int getItemViewType(int position) {
        return 0;
    }

}
