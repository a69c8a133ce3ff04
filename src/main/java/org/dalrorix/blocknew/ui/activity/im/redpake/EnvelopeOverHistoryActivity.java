/*
 * Shows a paged list of envelopes fetched from the server, with a separate row layout for the
 * current user's own envelopes. LinearRecyclerView drives the list: it calls loadData for pages,
 * asks getItemViewType and CreateItemHolder for a row layout, and calls BindViewHolder to fill the
 * row from mList. loadData fills mList, and the view holds the same list by reference. Each page
 * takes two queries: the first fetches the envelopes, and the second fetches the coins named by
 * their take_coin_id and attaches them, so rows can show the unit needed to open them. Tapping a
 * row opens a taken-list screen chosen by the envelope's category.
 */
package org.dalrorix.blocknew.ui.activity.im.redpake;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.rong.imlib.model.Conversation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.localmodels.RedPack;
import org.dalrorix.blocknew.models.Coin;
import org.dalrorix.blocknew.models.Envelope;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.im.IMUserDetailActivity;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class EnvelopeOverHistoryActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener<Envelope> {
    @BindView(R.id.lrv)
    LinearRecyclerView mLinearRecyclerView;

    @BindView(R.id.bar_title)
    TextView vTitle;

    /**
     * Shared with the list view through setModelList, so loadData changes this list in place and
     * then asks the view to redraw.
     */
    private List<Envelope> mList = new ArrayList<>();

    /**
     * Starts this screen from another activity; no extras are passed, and initIntent reads none.
     */
    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity, EnvelopeOverHistoryActivity.class);
        activity.startActivity(intent);
    }

    @OnClick({R.id.bar_left_iv})
    void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.bar_left_iv:
                finish();
                break;
        }
    }

    @Override
    public void initIntent() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_envelope_over_history;
    }

    @Override
    protected void initView() {
        CommonUtils.setColor(activity, Color.parseColor("#ffffff"));
        vTitle.setText("历史记录");


        mLinearRecyclerView.setModelList(mList);
        mLinearRecyclerView.setLinearRecyclerListener(this);
    }

    @Override
    public void loadData(boolean clean) {
        // Only envelopes whose state is 1 or 2 and whose visibility is 0 are requested; a clean
        // load asks for page 0, and any other load asks for the page the view reports.
        ArrayList<Integer> states = new ArrayList<>();
        states.add(1);
        states.add(2);
        BlockNewApi.getInstance().query_new(Envelope.class, Conditions.build("state", states).add("visibility", 0), Filters.buildLastestPage(clean ? 0 : mLinearRecyclerView.getPage()))
                .flatMap(envelopes -> {
                    // Collects each distinct non-empty take_coin_id; for the ids A, A, B the list
                    // becomes [A, B], so each coin is fetched once.
                    ArrayList<String> coinIds = new ArrayList<>();
                    for (Envelope envelope : envelopes) {
                        if (!TextUtils.isEmpty(envelope.take_coin_id)) {
                            if (coinIds.indexOf(envelope.take_coin_id) < 0) {
                                coinIds.add(envelope.take_coin_id);
                            }
                        }
                    }
                    // With no ids, the coin query is skipped and the envelopes pass through
                    // unchanged.
                    if (coinIds.size() > 0) {
                        // attach the coin required to open each envelope
                        return BlockNewApi.getInstance().query_custom(Coin.class, Conditions.build("id", coinIds))
                                .map(coins -> {
                                    // Matches each envelope to the coin with the same id as its
                                    // take_coin_id; an id with no returned coin leaves takenCoin
                                    // null, and the row then shows the price without a unit.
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
                    } else {
                        return Observable.just(envelopes);
                    }
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Envelope>>() {
                    @Override
                    public void _onNext(ArrayList<Envelope> envelopes) {
                        // A clean load replaces the rows, while any other load appends its page to
                        // them.
                        if (clean) {
                            mList.clear();
                        }
                        mList.addAll(envelopes);
                        mLinearRecyclerView.showList();
                        // A page shorter than a full page means there are no more rows, so the
                        // view is told there is nothing more to load.
                        if (envelopes.size() < Filters.pageSize) {
                            mLinearRecyclerView.showNoMore(true);
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // On failure, mList is left as it was and the view is only redrawn with
                        // its current rows.
                        mLinearRecyclerView.showList();
                    }
                });
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        // View type 1 marks the current user's own envelope and gets the self layout; type 0 and
        // any other value get the default layout.
        switch (viewType) {
            case 0:
                return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_envelope_history, parent, false));
            case 1:
                return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_envelope_history_self, parent, false));
        }
        return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_envelope_history, parent, false));
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, Envelope item) {
        ItemViewHolder item_holder = (ItemViewHolder) holder;
        EnvelopeOverHistoryActivity host = this;
        Envelope envelope = mList.get(position);
        // Without a customer, the row shows the default portrait and an empty name, so a recycled
        // row keeps nothing from its previous envelope.
        if (envelope.customer != null) {
            ImageLoadUtil.GlideImage(activity, item_holder.headIcon, envelope.customer.avatar, R.drawable.rc_default_portrait);
            item_holder.name.setText(envelope.customer.name);
        } else {
            item_holder.headIcon.setImageResource(R.drawable.rc_default_portrait);
            item_holder.name.setText("");
        }
        if (envelope.coin != null) {
            item_holder.bottom.setText(envelope.coin.name + "红包");
        } else {
            item_holder.bottom.setText("区块牛红包");
        }
        item_holder.topTime.setText(TimeDateUtil.getNewChatTime(envelope.create_time.getTime()));
        // One fixed coin id selects the first opened-envelope icon; amounts in that coin are
        // divided by 100 and shown with the 元 suffix, while other coins show the raw amount
        // followed by the coin's min_unit.
        if ("8f5205c873694a6cb31d759986c02bac".equals(envelope.coin_id)) {
            item_holder.RedCoinIcon.setImageResource(R.drawable.icon_redpack_open);
        } else {
            item_holder.RedCoinIcon.setImageResource(R.drawable.icon_redpack_bnd_open);
        }
        // Category 0 rows show the envelope count and total; any other category also shows the
        // price to open the envelope, in its take coin.
        if (envelope.category == 0) {
            if ("8f5205c873694a6cb31d759986c02bac".equals(envelope.coin_id)) {
                // For example, golds 1250 shows as 12.5 and golds 300 shows as 3, because the
                // exact BigDecimal quotient carries no trailing zeros.
                item_holder.redtip.setText(envelope.quantity + "个红包，共" + new BigDecimal(envelope.golds).divide(new BigDecimal(100)).toString() + "元");
            } else {
                item_holder.redtip.setText(envelope.quantity + "个红包，共" + envelope.golds + (envelope.coin != null ? envelope.coin.min_unit : ""));
            }
        } else {
            String total;
            if ("8f5205c873694a6cb31d759986c02bac".equals(envelope.coin_id)) {
                total = "共" + new BigDecimal(envelope.golds).divide(new BigDecimal(100)).toString() + "元";
            } else {
                total = "共" + envelope.golds + (envelope.coin != null ? envelope.coin.min_unit : "");
            }
            String take;
            // The opening price is checked against take_coin_id, not coin_id, so the two coins can
            // differ; its unit comes from the takenCoin attached in loadData.
            if ("8f5205c873694a6cb31d759986c02bac".equals(envelope.take_coin_id)) {
                take = "，拆开需" + new BigDecimal(envelope.take_golds).divide(new BigDecimal(100)).toString() + "元";
            } else {
                take = "，拆开需" + envelope.take_golds + (envelope.takenCoin != null ? envelope.takenCoin.min_unit : "");
            }
            item_holder.redtip.setText(total + take);
        }
        item_holder.message.setText(envelope.title);
        // Opens the sender's profile and passes the red-envelope-list label as the source text.
        item_holder.headIcon.setOnClickListener(v -> {
            IMUserDetailActivity.openActivity_customer(host.activity, envelope.customer_id, "红包列表");
        });
        item_holder.bg.setOnClickListener(v -> {
            // Category 0 first builds a RedPack from the envelope and opens its taken list once
            // the RedPack arrives; other categories open the paid taken list directly with the
            // envelope. Both pass the group conversation type.
            if (envelope.category == 0) {
                RedPack.getGroupRedPack(envelope).compose(host.activity.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<RedPack>() {
                    @Override
                    public void _onNext(RedPack data) {
                        RedPackTakenListActivity.openActivity(host.activity, data, Conversation.ConversationType.GROUP);
                    }
                });
            } else {
                PayRedPackTakenListActivity.openActivity(host.activity, envelope, Conversation.ConversationType.GROUP);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Compares the sender with the logged-in user's id; a return of 1 selects the self layout
        // in CreateItemHolder.
        if (mList.get(position).customer_id.equals(BlockNewApi.getMeId())) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Looks up each row's views once, when the row is created, so BindViewHolder only has to set
     * their content.
     */
    public class ItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

        public final ImageView headIcon;
        public final ImageView RedCoinIcon;
        public final TextView topTime;
        public final TextView name;
        public final TextView message;
        public final TextView bottom;
        public final TextView redtip;
        public final LinearLayout bg;

        public ItemViewHolder(View view) {
            super(view);
            this.headIcon = (ImageView) view.findViewById(R.id.rc_left);
            this.RedCoinIcon = (ImageView) view.findViewById(R.id.iv_avatar);
            this.topTime = (TextView) view.findViewById(R.id.top_time);
            this.name = (TextView) view.findViewById(R.id.tv_name);
            this.message = (TextView) view.findViewById(R.id.tv_message);
            this.bottom = (TextView) view.findViewById(R.id.tv_bottom);
            this.redtip = (TextView) view.findViewById(R.id.tv_redtip);
            this.bg = (LinearLayout) view.findViewById(R.id.bg);
        }
    }
}
