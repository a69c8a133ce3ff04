/*
 * Shows a list of open envelopes with a scrolling marquee of recent activity above it. initView
 * connects the RecyclerView to mList through EnvelopeListAdapter. firstEnvelope then replaces
 * mList with the first 20 envelopes, each given its Coin through a second query. The
 * endless-scroll listener calls loadData to append further pages of 20 while canLoading is true.
 * firstMarqueeData turns up to 40 Gold and 40 Taken records into marquee lines. Pull-to-refresh
 * resets paging and reruns both first loads.
 */
package org.dalrorix.blocknew.ui.fragment.home;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gongwen.marqueen.SimpleMF;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.EndlessRecyclerOnScrollListener;
import org.dalrorix.blocknew.adapter.EnvelopeListAdapter;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.Coin;
import org.dalrorix.blocknew.models.Envelope;
import org.dalrorix.blocknew.models.Gold;
import org.dalrorix.blocknew.models.ShareInfo;
import org.dalrorix.blocknew.models.Taken;
import org.dalrorix.blocknew.ui.activity.im.redpake.EnvelopeOverHistoryActivity;
import org.dalrorix.blocknew.ui.activity.im.redpake.RedCreateActivity;
import org.dalrorix.blocknew.ui.activity.poster.StrategyActivity;
import org.dalrorix.blocknew.ui.dialog.ShareDialog;
import org.dalrorix.blocknew.ui.fragment.BaseFragment;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class EnvelopeFragment extends BaseFragment {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    @BindView(R.id.simpleMarqueeView)
    SimpleMarqueeView vMarqueeView;
    @BindView(R.id.show_more)
    View vShowMore;
    @BindView(R.id.tv_show_more)
    TextView vTvShowMore;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private EnvelopeListAdapter mAdapter;
    /**
     * Backing list handed to the adapter at construction; every load changes it in place and then
     * notifies the adapter, so it must not be reassigned.
     */
    private List<Envelope> mList = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;
    /**
     * Time of the latest first-page or incremental load; loadEnvelope sends it as the lower bound
     * on create_time.
     */
    private Date mDate;
    private String sMarquee = "";
    private boolean isPause;
    /**
     * Gate for endless-scroll paging: cleared when a page returns fewer than 20 rows, and set
     * again only by _refresh.
     */
    private boolean canLoading = true;
    /**
     * Number of rows that were already in the list when new ones were prepended while scrolled
     * down; reset to 0 when show_more is tapped.
     */
    private int curSize;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_envelope;
    }

    @OnClick({R.id.btn_left, R.id.btn_right, R.id.show_more})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                StrategyActivity.openActivity(activity);
                break;
            case R.id.btn_right:
                // Without authorization the menu never opens; authorization is started and a toast
                // explains why.
                if (!CommonUtils.isAuthorize()) {
                    CommonUtils.authorize(activity);
                    ToastUtil.show(getString(R.string.authorize_tip_envelope));
                    return;
                }
                popupMenuShow(v);
                break;
            case R.id.show_more:
                // Scrolls back to the first row, hides the show_more banner and clears the
                // prepended-row count together.
                recyclerView.smoothScrollToPosition(0);
                vShowMore.setVisibility(View.GONE);
                curSize = 0;
                break;
        }
    }

    private void popupMenuShow(View v) {
        PopupMenu popup = new PopupMenu(activity, v);
        // Force the popup menu to show item icons
        try {
            // Reads PopupMenu's private mPopup field by name; if the field is missing or blocked,
            // the catch below prints the trace and the menu still opens, only without forced
            // icons.
            Field mPopup = popup.getClass().getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            MenuPopupHelper mHelper = (MenuPopupHelper) mPopup.get(popup);
            mHelper.setForceShowIcon(true);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
        MenuInflater inflater = popup.getMenuInflater();
        // Only a value of 1 for the visibility_qu_redpack server setting selects envelope_menu;
        // any other value selects envelope_menu_noquredpack.
        if (SpDao.getSeverConfigByKey_int("visibility_qu_redpack") == 1) {
            inflater.inflate(R.menu.envelope_menu, popup.getMenu());
        } else {
            inflater.inflate(R.menu.envelope_menu_noquredpack, popup.getMenu());
        }
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.share:
                    share();
                    break;
                case R.id.history:
                    EnvelopeOverHistoryActivity.openActivity(activity);
                    break;
                // Both create items start RedCreateActivity on the hosting activity with request
                // code 444, so the result reaches the activity's onActivityResult rather than this
                // fragment; red_qu adds the extra type=1. A user who is not logged in is sent to
                // login instead.
                case R.id.red_normal:
                    if (CommonUtils.isLogin()) activity.startActivityForResult(new Intent(activity, RedCreateActivity.class), 444);
                    else CommonUtils.goLogin(activity);
                    break;
                case R.id.red_qu:
                    if (CommonUtils.isLogin()) activity.startActivityForResult(new Intent(activity, RedCreateActivity.class).putExtra("type", 1), 444);
                    else CommonUtils.goLogin(activity);
                    break;
            }
            // Returning false reports the click as not consumed by this listener.
            return false;
        });
        popup.show();
    }

    private void share() {
        String shareUrl = SpDao.getSeverConfigByKey("share-url-envelope");
        // Chooses the separator from the configured URL: an existing query string gets "&",
        // otherwise "?" starts one. For example, x?a=1 becomes x?a=1&share_id=…, while x becomes
        // x?share_id=….
        if (shareUrl.contains("?"))
            shareUrl += "&share_id=" + BlockNewApi.getMeId() + "&invitation_code=" + BlockNewApi.getInvitation_code();
        else
            shareUrl += "?share_id=" + BlockNewApi.getMeId() + "&invitation_code=" + BlockNewApi.getInvitation_code();
        // Title, text and icon come from server config keys, so the share content is controlled
        // remotely.
        new ShareDialog(activity, ShareInfo.build(ShareInfo.TYPE.ENVELOPE)
                .setTitle(SpDao.getSeverConfigByKey("share-title-envelope"))
                .setText(SpDao.getSeverConfigByKey("share-content-envelope"))
                .setImageUrl(SpDao.getSeverConfigByKey("share-icon-envelope"))
                .setLink(shareUrl)
        ).show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        // The title text depends only on the LocalConfig.isVersionChina build flag.
        if (LocalConfig.isVersionChina) tvTitle.setText("红包大厅");
        else tvTitle.setText("红包交易");
        mAdapter = new EnvelopeListAdapter(activity, mList);
        // Declares that adapter changes never resize the RecyclerView itself, so it can skip
        // re-measuring on each notify.
        recyclerView.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // onLoadMore keeps firing as the user nears the end of the list; canLoading stops
                // requests once a short page has shown there is nothing more.
                if (canLoading) {
                    Logger.i("EnvelopeFragment", " ---> initView() ---> onLoadMore() ---> loadData()");
                    loadData();
                }
            }
        };
        recyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
        // initRefresh below posts these same two loads again with the spinner shown, so opening
        // the fragment issues each query twice.
        firstEnvelope();
        firstMarqueeData();
        initRefresh();
    }

    public void initRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_orange);
        mSwipeRefreshLayout.setOnRefreshListener(this::_refresh);
        // Posting defers setRefreshing until the layout is attached, so the spinner is visible
        // during the initial load.
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            firstEnvelope();
            firstMarqueeData();
        });
    }

    void _refresh() {
        // Resets the scroll listener and calls dispose() before reopening paging; canLoading has
        // to be set back here because the load paths only ever clear it.
        mEndlessRecyclerOnScrollListener.refresh();
        dispose();
        canLoading = true;
        firstEnvelope();
        firstMarqueeData();
    }

    public void pollingEnvelope() {

    }

    public void pollingMarqueeData() {

    }

    private void firstMarqueeData() {
        // Queries the 40 newest Taken records, then the 40 newest Gold records whose comment is
        // "APP个人提现", and maps both lists into display strings.
        BlockNewApi.getInstance().query_new(Taken.class, Conditions.build(),
                Filters.build(0, 40, "create_time desc")).flatMap(take -> BlockNewApi.getInstance().query_new(Gold.class,
                        Conditions.build("comment", "APP个人提现"), Filters.build(0, 40, "create_time desc")).map(gold -> {
            int gSize = gold.size();
            int tSize = take.size();
            // b = 100 is the divisor that converts stored integer amounts to displayed units; g =
            // -1 flips the sign of gold amounts.
            BigDecimal b = new BigDecimal(100);
            BigDecimal g = new BigDecimal(-1);
            BigDecimal sub;
            List<String> list = new ArrayList<>();
            int max = 40;
            // Interleave withdrawal and taken-envelope entries
            for (int i = 0; i < max; i++) {
                if (i < gSize) {
                    Gold gg = gold.get(i);
                    // Worked example: a gg.gold of -1250 gives -1250 × -1 / 100 = 12.5, shown as
                    // "12.5元".
                    sub = new BigDecimal(gg.gold).multiply(g).divide(b);
                    list.add(String.format(CommonUtils.getString(R.string.gold_marquee), gg.customer.name, sub.toString() + "元"));
                }
                if (i < tSize) {
                    Taken tt = take.get(i);
                    sub = new BigDecimal(tt.golds);
                    // Only positive amounts are listed; zero and negative takes are skipped.
                    if (sub.compareTo(BigDecimal.ZERO) > 0)
                        list.add("8f5205c873694a6cb31d759986c02bac".equals(tt.coin_id) ?
                                String.format(CommonUtils.getString(R.string.take_marquee), tt.customer.name, sub.divide(b).toString() + tt.coin.unit) :
                                String.format(CommonUtils.getString(R.string.take_marquee), tt.customer.name, tt.golds + tt.coin.min_unit)
                                );
                }
            }
            return list;
        })).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<List<String>>() {
            @Override
            public void _onNext(List<String> datas) {
                // Stops the current marquee before its factory is replaced. The replacement is
                // re-posted through a new main-thread Observable, so it runs after this callback
                // returns.
                vMarqueeView.stopFlipping();
                Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
                    SimpleMF marqueeFactory = new SimpleMF<>(activity);
                    marqueeFactory.setData(datas);
                    vMarqueeView.setMarqueeFactory(marqueeFactory);
                    vMarqueeView.startFlipping();
                });
                pollingMarqueeData();
            }
        });
    }

    public void firstEnvelope() {
        // Resets mDate, then fetches the first 20 open envelopes (visibility 0, state 0), ordered
        // by state, then priority, then newest first.
        mDate = new Date();
        BlockNewApi.getInstance().query_new(Envelope.class, Conditions.build("visibility", 0).add("state", 0),
                Filters.build(0, 20, "state asc,priority desc,create_time desc")
        ).flatMap(envelopes -> {
            // Collects distinct non-empty take_coin_id values so that every needed Coin comes back
            // in one query; with none, the envelopes pass straight through.
            ArrayList<String> coin_ids = new ArrayList<>();
            for (Envelope envelope : envelopes) {
                if (!TextUtils.isEmpty(envelope.take_coin_id) && coin_ids.indexOf(envelope.take_coin_id) < 0)
                    coin_ids.add(envelope.take_coin_id);
            }
            if (coin_ids.size() > 0) {
                return BlockNewApi.getInstance().query_custom(Coin.class, Conditions.build("id", coin_ids)).map(coins -> {
                    for (Envelope envelope : envelopes) {
                        if (!TextUtils.isEmpty(envelope.take_coin_id)) {
                            for (Coin coin : coins) {
                                // The first Coin with a matching id becomes takenCoin; an envelope
                                // with no match keeps whatever takenCoin it already had.
                                if (coin.id.equals(envelope.take_coin_id)) {
                                    envelope.takenCoin = coin;
                                    break;
                                }
                            }
                        }
                    }
                    return envelopes;
                });
            } else return Observable.just(envelopes);
        }).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<ArrayList<Envelope>>() {
            @Override
            public void _onNext(ArrayList<Envelope> data) {
                // A successful first page replaces the whole list instead of merging with it.
                mList.clear();
                mList.addAll(data);
                mAdapter.notifyDataSetChanged();
                pollingEnvelope();
                // A first page shorter than 20 means there is nothing more to page through, so
                // endless loading is switched off.
                if (mList.size() < 20) canLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void _onError(Throwable throwable) {
                super._onError(throwable);
                // On failure only the spinner is cleared; mList keeps its previous contents.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void loadEnvelope() {
        // Fetches envelopes newer than mDate and prepends them. With mDate set, the limit is
        // 999999, so every newer envelope arrives in one response; otherwise the first 20 are
        // taken. mDate moves to now before the request, so the next call starts from here.
        Conditions conditions = Conditions.build("state", 0).add("visibility", 0);
        Filters filters;
        if (mDate != null) {
            String str = mDate.toString();
            Map<String, Object> param = new HashMap<>();
            param.put("$gt", str);
            conditions.add("create_time", param);
            filters = Filters.build(0, 999999, "priority desc,create_time desc");
        } else filters = Filters.build(0, 20, "priority desc,create_time desc");
        mDate = new Date();
        BlockNewApi.getInstance().query_new(Envelope.class, conditions, filters
        ).flatMap(envelopes -> {
            ArrayList<String> coin_ids = new ArrayList<>();
            for (Envelope envelope : envelopes) {
                if (!TextUtils.isEmpty(envelope.take_coin_id) && coin_ids.indexOf(envelope.take_coin_id) < 0)
                    coin_ids.add(envelope.take_coin_id);
            }
            if (coin_ids.size() > 0) {
                return BlockNewApi.getInstance().query_custom(Coin.class, Conditions.build("id", coin_ids)).map(coins -> {
                    for (Envelope envelope : envelopes) {
                        if (!TextUtils.isEmpty(envelope.take_coin_id)) {
                            for (Coin coin : coins) {
                                if (coin.id.equals(envelope.take_coin_id)) {
                                    envelope.takenCoin = coin;
                                    break;
                                }
                            }
                        }
                    }
                    return envelopes;
                });
            } else return Observable.just(envelopes);
        }).compose(bindUntilEvent(FragmentEvent.PAUSE)).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<ArrayList<Envelope>>() {
            @Override
            public void _onNext(ArrayList<Envelope> data) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (data.size() > 0) {
                    // If the user has scrolled past the first row, curSize records the row count
                    // before the insert (35 rows while scrolled down gives curSize 35); at the top
                    // it stays 0.
                    if (mLinearLayoutManager.findFirstVisibleItemPosition() > 0) {
                        curSize = mList.size();
                    } else {
                        curSize = 0;
                    }
                    // New rows are inserted at index 0 so the newest stay first.
                    mList.addAll(0, data);
                    mAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void _onError(Throwable throwable) {
                super._onError(throwable);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public void loadData() {
        // Uses the current list size as the offset for the next 20 rows; with 40 rows loaded, it
        // requests rows 40 to 59 and appends them.
        Conditions conditions = Conditions.build("visibility", 0).add("state", 0);
        BlockNewApi.getInstance().query_new(Envelope.class, conditions,
                Filters.build(mList.size(), 20, "state asc,priority desc,create_time desc")
        ).flatMap(envelopes -> {
            ArrayList<String> coin_ids = new ArrayList<>();
            for (Envelope envelope : envelopes) {
                if (!TextUtils.isEmpty(envelope.take_coin_id) && coin_ids.indexOf(envelope.take_coin_id) < 0)
                    coin_ids.add(envelope.take_coin_id);
            }
            if (coin_ids.size() > 0) {
                return BlockNewApi.getInstance().query_custom(Coin.class, Conditions.build("id", coin_ids)).map(coins -> {
                    for (Envelope envelope : envelopes) {
                        if (!TextUtils.isEmpty(envelope.take_coin_id)) {
                            for (Coin coin : coins) {
                                if (coin.id.equals(envelope.take_coin_id)) {
                                    envelope.takenCoin = coin;
                                    break;
                                }
                            }
                        }
                    }
                    return envelopes;
                });
            } else return Observable.just(envelopes);
        }).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<ArrayList<Envelope>>() {
            @Override
            public void _onNext(ArrayList<Envelope> envelopes) {
                mList.addAll(envelopes);
                // A short or empty page ends paging until the next pull-to-refresh.
                if (envelopes.size() < 20) canLoading = false;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Pauses the marquee while a fragment transaction hides this fragment and restarts it when
        // it is shown again.
        if (hidden) {
            vMarqueeView.stopFlipping();
        } else {
            vMarqueeView.startFlipping();
        }
    }
}
