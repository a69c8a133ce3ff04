/*
 * Wraps a RecyclerView in pull-to-refresh, with an empty view, an optional header, a load-more
 * footer and an optional no-more footer. The inner adapter reads rows from mModelList and hands
 * holder creation, binding and view types to a LinearRecyclerListener. That adapter sits inside
 * HeaderViewRecyclerAdapter, which holds the header and footers. Pull-to-refresh asks the listener
 * for loadData(true), and scrolling near the end asks for loadData(false); the caller then fills
 * the list and calls showList, showEmpty or showNoMore. The isWait and canLoading flags gate both
 * load paths.
 */
package org.dalrorix.blocknew.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.adapter.EndlessRecyclerOnScrollListener;
import org.dalrorix.blocknew.adapter.HeaderViewRecyclerAdapter;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.utils.common.Logger;

public class LinearRecyclerView<T extends Model> extends FrameLayout implements AbsRecyclerViewAdapter.OnItemClickListener {
    private View mLoadMoreView;
    private View mNoMoreView;
    private View mHeadView;
    //是否刷新过
    private boolean isRefresh;
    /**
     * Read from XML with a default of true. It decides whether the first posted pass starts a
     * refresh or only shows the list.
     */
    private boolean isAutoRefresh;
    //禁用滑动刷新
    private boolean isCanRefresh = true;
    //是否等待唤醒后再刷新
    private boolean isWait;
    /**
     * Layout resources for the header, the no-more footer and the load-more footer. A value of 0
     * means none, except for the load-more footer, which defaults to item_load_more.
     */
    private int id_head_layout;
    private int id_no_more_layout;
    private int id_load_layout;
    private Context context;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    //用于控制, 除去下拉刷新以外的, 自动加载更多部分
    private boolean canLoading = true;
    private RecyclerView mRecyclerView;
    private CustomEmptyView mCustomEmptyView;
    private AbsRecyclerViewAdapter mContentAdapter;
    /**
     * The adapter, both load paths and the posted first refresh call this listener without a null
     * check, so setLinearRecyclerListener must run before the first posted pass and the first
     * layout.
     */
    private LinearRecyclerListener mLinearRecyclerListener;
    /**
     * The adapter reads this field on every count and bind. A list passed to setModelList is seen
     * at the next notify, and any change to it must be followed by showList or
     * notifyDataSetChanged.
     */
    private List<T> mModelList = new ArrayList<T>();
    private HeaderViewRecyclerAdapter mAdapter;
    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;
    private LinearLayoutManager layout;

    @Override
    public void onItemClick(int Position, AbsRecyclerViewAdapter.ClickableViewHolder vh) {

    }

    /**
     * Callbacks the view forwards to: holder creation, binding with the model at the content
     * position, view type lookup, and loading, where true means start over and false means the
     * next page.
     */
    public interface LinearRecyclerListener<T extends Model> {
        AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType);

        void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder vh, int position, T model);

        void loadData(boolean isRefresh);

        int getItemViewType(int position);
    }

    public LinearRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LinearRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttrs(attrs);
        initView();
    }

    @SuppressLint("RestrictedApi")
    private void initAttrs(AttributeSet attrs) {
        TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(getContext(),
                attrs, R.styleable.LinearRecyclerView);
        // Values are read by their position in the styleable array, so these indices must follow
        // its declared order.
        id_head_layout = typedArray.getResourceId(0, 0);
        id_load_layout = typedArray.getResourceId(2, R.layout.item_load_more);
        id_no_more_layout = typedArray.getResourceId(3, 0);
        isAutoRefresh = typedArray.getBoolean(1, true);
    }

    /**
     * 获取到SwipeRefreshLayout
     */
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return layout;
    }

    /**
     * 初始化基础View
     */
    private void initView() {
        // Inflating with this view as root attaches the layout's children, and the findViewById
        // calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.include_linear_recycler, this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycle);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mCustomEmptyView = (CustomEmptyView) findViewById(R.id.empty_layout);

        initRefresh();

        mContentAdapter = createContentAdapter();
        mRecyclerView.setHasFixedSize(true);
        //创建一个LinearLayoutManager对象, 构造函数中指定一个上下文
        layout = new LinearLayoutManager(context);
        //设置该RecyclerView的布局管理器
        mRecyclerView.setLayoutManager(layout);
        mAdapter = new HeaderViewRecyclerAdapter(mContentAdapter);
        mRecyclerView.setAdapter(mAdapter);   //设置适配器

        //判断 是否有head的布局
        initHeadView();
        // The load-more footer is added to the wrapper before the no-more footer.
        initLoadMore();
        initNoMore();

        mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(layout) {
            @Override
            public void onLoadMore(int page) {
                // The page argument is ignored. A load runs only while canLoading is set and the
                // view is not waiting; canLoading is cleared by showNoMore(true) and restored by
                // refreshData. The footer is shown before the request is made.
                if (canLoading == true && !isWait) {
                    showLoadMore(true);
                    Logger.i("LinearRecyclerView", " ---> initView() ---> onLoadMore() ---> loadData()");
                    mLinearRecyclerListener.loadData(false);
                }
            }
        };
        mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        mRecyclerView.addOnScrollListener(onScrollListener);
    }

    private void initRefresh() {
        // 设置下拉圆圈上的颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_orange);
        mSwipeRefreshLayout.setOnRefreshListener(this::refreshData);
        // Posting moves the first pass to a later turn of the message loop, after the constructor
        // returns. This gives the caller time to set the listener and model list before
        // refreshData or showList uses them.
        mSwipeRefreshLayout.post(() -> {
            if (isAutoRefresh) {
                mSwipeRefreshLayout.setRefreshing(true);
                refreshData();
            } else {
                showList();
            }
        });
    }

    private AbsRecyclerViewAdapter createContentAdapter() {
        return new AbsRecyclerViewAdapter(mRecyclerView) {


            @Override
            public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return mLinearRecyclerListener.CreateItemHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(ClickableViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                mLinearRecyclerListener.BindViewHolder(holder, position, mModelList.get(position));
            }

            @Override
            public int getItemCount() {
                return mModelList.size();
            }

            @Override
            public int getItemViewType(int position) {
                return mLinearRecyclerListener.getItemViewType(position);
            }
        };
    }

    private void initNoMore() {
        if (id_no_more_layout != 0) {
            // Inflated against the RecyclerView for its layout params but not attached to it. The
            // wrapper adapter holds it, and it stays hidden until showNoMore(true).
            mNoMoreView = LayoutInflater.from(context).inflate(id_no_more_layout, mRecyclerView, false);
            mAdapter.addFooterView(mNoMoreView);
            mNoMoreView.setVisibility(View.GONE);
        }
    }

    private void initLoadMore() {
        // Always added, and hidden until onLoadMore or showLoadMore(true) shows it; showList hides
        // it again.
        mLoadMoreView = LayoutInflater.from(context).inflate(id_load_layout, mRecyclerView, false);
        mAdapter.addFooterView(mLoadMoreView);
        mLoadMoreView.setVisibility(View.GONE);
    }

    public void removeFooterView() {
        mAdapter.removeFootView();
    }

    private void initHeadView() {
        if (id_head_layout != 0) {
            mHeadView = LayoutInflater.from(context).inflate(id_head_layout, mRecyclerView, false);
            mAdapter.addHeaderView(mHeadView);
        }
    }

    public View getHeadView() {
        return mHeadView;
    }

    public void setEmptyImage(int imageRes) {
        mCustomEmptyView.setEmptyImage(imageRes);
    }

    public void setEmptyText(String text) {
        mCustomEmptyView.setEmptyText(text);
    }

    public void setEmptyTextColor(int color) {
        mCustomEmptyView.setEmptyTextColor(color);
    }

    /**
     * 条目点击事件
     */
    public void setItemClickListener(AbsRecyclerViewAdapter.OnItemClickListener clickListener) {
        mContentAdapter.setOnItemClickListener(clickListener);
    }

    public void refreshData_show() {
        // Clearing isWait first means this call always loads. refreshData on its own only stops
        // the spinner while waiting.
        isWait = false;
        mSwipeRefreshLayout.setRefreshing(true);
        refreshData();
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // While waiting, a pull only hides the spinner, so the gesture visibly ends. Otherwise
        // canLoading is restored, undoing any earlier showNoMore(true), before the first page is
        // requested.
        if (isWait) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            canLoading = true;
            mEndlessRecyclerOnScrollListener.refresh();
            mLinearRecyclerListener.loadData(true);
        }
    }

    /**
     * 等待, 不显示加载中样式
     */
    public void waiting() {
        // Blocks both pull-to-refresh and load-more until recover or refreshData_show clears the
        // flag.
        isWait = true;
        mSwipeRefreshLayout.setRefreshing(false);
        showList();
    }

    /**
     * 是否可以滚动刷新
     *
     * @param clickRefresh
     */
    public void setSwipeRefreshEnable(boolean clickRefresh) {
        mSwipeRefreshLayout.setEnabled(clickRefresh);
    }

    /**
     * 唤醒等待中的页面
     */
    public void recover(boolean isRefreshData) {
        // showList runs in both cases, so the spinner is hidden and the adapter is notified right
        // after any refresh request.
        isWait = false;
        if (isRefreshData)
            refreshData();
        showList();
    }

    /**
     * 设置数据接口
     */
    public void setLinearRecyclerListener(LinearRecyclerListener linearRecyclerListener) {
        mLinearRecyclerListener = linearRecyclerListener;
    }

    /**
     * 设置数据集
     */
    public void setModelList(List<T> modelList) {
        mModelList = modelList;
    }

    /**
     * 显示EmptyView
     */
    public void showEmpty(boolean isShow) {
        // The empty view replaces the whole RecyclerView, including its header and footers.
        if (isShow) {
            mSwipeRefreshLayout.setRefreshing(false);
            mCustomEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mCustomEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadMore(boolean isShow) {
        mLoadMoreView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showNoMore(boolean isShow) {
        // Showing the no-more footer also stops further load-more requests until refreshData runs.
        // The flag changes even when no no-more layout was given.
        canLoading = !isShow;
        if (mNoMoreView != null)
            mNoMoreView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示List
     */
    public void showList() {
        showLoadMore(false);
        // With a header, the empty view is never toggled here, so the header stays visible over an
        // empty list.
        if (mHeadView == null)
            showEmpty(mModelList.size() == 0);
        mSwipeRefreshLayout.setRefreshing(false);
        // Told at once, so no layout pass (the visibility changes above ask for one) meets a list
        // changed before the adapter knows; posted only from inside a layout or scroll pass,
        // where RecyclerView rejects it.
        if (mRecyclerView.isComputingLayout()) mRecyclerView.post(() -> {mAdapter.notifyDataSetChanged();});
        else mAdapter.notifyDataSetChanged();
        if (isRefresh) {
            mRecyclerView.scrollToPosition(0);
            isRefresh = false;
        }

    }

    public void showRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    public void hideRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void addOnItemTouchListener(RecyclerView.OnItemTouchListener ontItemTouchListener){
        mRecyclerView.addOnItemTouchListener(ontItemTouchListener);
    }

    public int getPage() {
        return mEndlessRecyclerOnScrollListener.getPage();
    }

    /**
     * Returns the manager currently set on the RecyclerView. This is the one from
     * getLinearLayoutManager unless a caller replaced it through getRecyclerView.
     */
    public LinearLayoutManager getRecyclerViewScrollY() {
        return (LinearLayoutManager)mRecyclerView.getLayoutManager();
    }

    public void scrollRecyclerView(int position, int offset) {
        LinearLayoutManager layout = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        layout.scrollToPositionWithOffset(position, offset);
        // Stack-from-end stays set on the manager after this call, so later layouts also fill from
        // the bottom.
        layout.setStackFromEnd(true);
    }

    public void notifyDataSetChanged() {
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }
}
