/*
 * Shows who has grabbed one red pack: a header describing the pack and its state, and a paged list
 * of grabs below it. openActivity passes in the pack and the conversation type as intent extras.
 * initView fills the static parts of the header. loadData fetches the pack's Coin once, then, for
 * a finished pack with no known top grab, the single largest Taken, then a page of RedPackTaken
 * rows. The coin sets how amounts are printed, both in the header state text built by initTaken
 * and in each row, and the top grab id marks one row.
 */
package org.dalrorix.blocknew.ui.activity.im.redpake;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.model.Conversation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.localmodels.RedPack;
import org.dalrorix.blocknew.localmodels.RedPackTaken;
import org.dalrorix.blocknew.models.Coin;
import org.dalrorix.blocknew.models.ShareInfo;
import org.dalrorix.blocknew.models.Taken;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.dialog.ShareDialog;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class RedPackTakenListActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener<RedPackTaken> {

    /**
     * Keys written by openActivity and read back by initIntent.
     */
    public static final String TAG_EXTRA_REDPACK = "tag_extra_redpack";
    public static final String TAG_EXTRA_TYPE = "tag_extra_type";

    @BindView(R.id.lrv_taken_list)
    LinearRecyclerView linearRecyclerView;
    @BindView(R.id.tv_tip)
    TextView vTip;
    @BindView(R.id.bar_title)
    TextView vTitle;
    @BindView(R.id.share_btn)
    Button shareBtn;
    /**
     * These header views come from the recycler's head view in initLinearHead, not from field
     * binding, so they stay null until initView runs.
     */
    ImageView vHeadAvatar;
    TextView vHeadName;
    ImageView vHeadPing;
    TextView vHeadTitle;
    TextView vHeadTakenState;

    // amounts of the coin with id "8f5205c873694a6cb31d759986c02bac" are shown divided by this in coin.unit
    BigDecimal hundred = new BigDecimal(100);
    /**
     * Handed to the recycler in initView; loadData clears it or appends to it, then calls
     * showList.
     */
    List<RedPackTaken> mList = new ArrayList<>();
    RedPack redPack;
    /**
     * Null until the first coin query in loadData returns. loadData checks it to decide whether to
     * fetch the coin, and the share button does nothing while it is null.
     */
    Coin coin;
    private Conversation.ConversationType conversationType;

    @OnClick({R.id.bar_left_iv, R.id.btn_history, R.id.share_btn})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.btn_history:
                RedPackHistoryActivity.openActivity(activity);
                break;
            case R.id.share_btn:
                // A tap before the first load has resolved the coin is ignored.
                if (coin == null || redPack == null) {
                    return;
                }
                // Image, link, text and title come from server config keys; the pack owner's id,
                // the total golds and the coin unit are added after.
                ShareInfo info = ShareInfo.build(ShareInfo.TYPE.ENVELOPE)
                        .setId(BlockNewApi.getMeId())
                        .setImageUrl(SpDao.getSeverConfigByKey("RedEnvelopeShareImage"))
                        .setLink(SpDao.getSeverConfigByKey("RedEnvelopeShareLink"))
                        .setText(SpDao.getSeverConfigByKey("RedEnvelopeShareContent"))
                        .setTitle(SpDao.getSeverConfigByKey("RedEnvelopeShareTitle"));
                info.setEnvelope_customer_id(redPack.getCustomer_id());
                info.setPrice(redPack.getGolds());
                info.setCoinname(coin.unit);
                new ShareDialog(activity, info).show();
                break;
        }
    }

    /**
     * The pack goes in as a Parcelable and the type as a Serializable, matching the getters in
     * initIntent.
     */
    public static void openActivity(Context context, RedPack redPack, Conversation.ConversationType type) {
        Intent intent = new Intent(context, RedPackTakenListActivity.class);
        intent.putExtra(TAG_EXTRA_REDPACK, redPack);
        intent.putExtra(TAG_EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_taken_list;
    }

    @Override
    public void initIntent() {
        conversationType = (Conversation.ConversationType) getIntent().getSerializableExtra(TAG_EXTRA_TYPE);
        redPack = getIntent().getParcelableExtra(TAG_EXTRA_REDPACK);
    }

    @Override
    protected void initView() {
        CommonUtils.setColor(activity, Color.parseColor("#D03A3F"));
        vTitle.setText(R.string.rp_list_title);
        linearRecyclerView.setLinearRecyclerListener(this);
        linearRecyclerView.setModelList(mList);
        initLinearHead();
        // The tip shows only to the sender of the pack; initTaken hides it again once the pack is
        // over or in state 2. redPack must be non-null here, so the pack extra is required.
        if (redPack.getCustomer_id().equals(BlockNewApi.getMeId())) {
            vTip.setVisibility(View.VISIBLE);
        } else {
            vTip.setVisibility(View.GONE);
        }
    }

    private void initLinearHead() {
        View headView = linearRecyclerView.getHeadView();
        vHeadAvatar = headView.findViewById(R.id.iv_avatar);
        vHeadName = headView.findViewById(R.id.tv_name);
        vHeadPing = headView.findViewById(R.id.iv_ping);
        vHeadTitle = headView.findViewById(R.id.tv_title);
        vHeadTakenState = headView.findViewById(R.id.tv_state);

        // An empty avatar URL sets the default drawable directly, without going through the image
        // loader.
        if (TextUtils.isEmpty(redPack.getAvatar())) {
            vHeadAvatar.setImageResource(R.drawable.actionbar_avatar_default);
        } else {
            ImageLoadUtil.GlideImage(activity, vHeadAvatar, redPack.getAvatar(), R.drawable.actionbar_avatar_default);
        }
        vHeadName.setText(redPack.getName());
        vHeadTitle.setText(redPack.getTitle());
    }

    /**
     * Sets the header state text and needs coin to be set. It is called inside loadData's flatMap,
     * ahead of that chain's switch to the main thread. The view updates are therefore posted
     * through a one-value Observable that is observed on the main thread.
     */
    private void initTaken() {
        Observable.just(1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Integer>() {
                    @Override
                    public void _onNext(Integer o) {
                        // Group packs show the ping icon and counts of grabs; private packs show
                        // only the total, with either an over text or a waiting text.
                        if (conversationType == Conversation.ConversationType.GROUP) {
                            vHeadPing.setVisibility(View.VISIBLE);
                            // For a finished group pack only the sender sees the total amount;
                            // everyone else sees the quantity alone.
                            if (redPack.isOver()) {
                                if (redPack.getCustomer_id().equals(BlockNewApi.getMeId())) {
                                    if ("8f5205c873694a6cb31d759986c02bac".equals(coin.id)) {
                                        vHeadTakenState.setText(String.format(getString(R.string.rp_group_taken_state_over), redPack.getQuantity()
                                                , new BigDecimal(redPack.getGolds()).divide(hundred).toString() + coin.unit));
                                    } else {
                                        vHeadTakenState.setText(String.format(getString(R.string.rp_group_taken_state_over), redPack.getQuantity(), redPack.getGolds() + coin.min_unit));
                                    }
                                } else {
                                    vHeadTakenState.setText(String.format(getString(R.string.rp_group_taken_state_over_other), redPack.getQuantity()));
                                }
                                vTip.setVisibility(View.GONE);
                            } else {
                                // State 2 is checked before the sender test, so every viewer gets
                                // the back prefix with counts and amounts. The return then skips
                                // the sender branches below.
                                if (redPack.getState() == 2) {
                                    if ("8f5205c873694a6cb31d759986c02bac".equals(coin.id)) {
                                        // With the listed coin, taken 250 and golds 1000 print as
                                        // 2.5 and 10, followed by coin.unit. Dividing by 100
                                        // always gives an exact decimal, so no rounding mode is
                                        // needed. Other coins print the raw numbers, with min_unit
                                        // only after the total.
                                        vHeadTakenState.setText(getString(R.string.rp_group_taken_state_back) + "," + String.format(getString(R.string.rp_group_taken_state_ing), "" + redPack.getTakenCount(),
                                                "" + redPack.getQuantity(), new BigDecimal(redPack.getTaken()).divide(hundred).toString(), new BigDecimal(redPack.getGolds()).divide(hundred).toString() + coin.unit));
                                    } else {
                                        vHeadTakenState.setText(getString(R.string.rp_group_taken_state_back) + "," + String.format(getString(R.string.rp_group_taken_state_ing), "" + redPack.getTakenCount(),
                                                "" + redPack.getQuantity(), redPack.getTaken(), redPack.getGolds() + coin.min_unit));
                                    }
                                    vTip.setVisibility(View.GONE);
                                    return;
                                }
                                // While the pack is still running and not in state 2, the sender
                                // sees the grab count, quantity and both amounts; others see only
                                // the two counts.
                                if (redPack.getCustomer_id().equals(BlockNewApi.getMeId())) {
                                    if ("8f5205c873694a6cb31d759986c02bac".equals(coin.id)) {
                                        vHeadTakenState.setText(String.format(getString(R.string.rp_group_taken_state_ing), "" + redPack.getTakenCount(), "" + redPack.getQuantity(),
                                                new BigDecimal(redPack.getTaken()).divide(hundred).toString(), new BigDecimal(redPack.getGolds()).divide(hundred).toString() + coin.unit));
                                    } else {
                                        vHeadTakenState.setText(String.format(getString(R.string.rp_group_taken_state_ing), "" + redPack.getTakenCount(), "" + redPack.getQuantity(), redPack.getTaken(), redPack.getGolds() + coin.min_unit));
                                    }
                                } else {
                                    vHeadTakenState.setText(String.format(getString(R.string.rp_group_taken_state_ing_other), "" + redPack.getTakenCount(), "" + redPack.getQuantity()));
                                }
                            }
                        } else {
                            vHeadPing.setVisibility(View.GONE);
                            // A private pack gets the over text or the wait text, each filled only
                            // with the total.
                            if (redPack.isOver()) {
                                if ("8f5205c873694a6cb31d759986c02bac".equals(coin.id)) {
                                    vHeadTakenState.setText(String.format(getString(R.string.rp_private_taken_state_over), new BigDecimal(redPack.getGolds()).divide(hundred).toString() + coin.unit));
                                } else {
                                    vHeadTakenState.setText(String.format(getString(R.string.rp_private_taken_state_over), redPack.getGolds() + coin.min_unit));
                                }
                            } else {
                                if ("8f5205c873694a6cb31d759986c02bac".equals(coin.id)) {
                                    vHeadTakenState.setText(String.format(getString(R.string.rp_private_taken_state_wait), new BigDecimal(redPack.getGolds()).divide(hundred).toString() + coin.unit));
                                } else {
                                    vHeadTakenState.setText(String.format(getString(R.string.rp_private_taken_state_wait), redPack.getGolds() + coin.min_unit));
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void loadData(boolean isRefresh) {
        if (isRefresh) {
            // On refresh, dispose() runs before the new chain is built.
            dispose();
        }
        Observable<ArrayList<RedPackTaken>> observable = null;
        // First load: query the Coin whose id is the pack's coin_id. If the result is empty,
        // get(0) throws inside the stream, and no coin or list is set.
        if (coin == null) {
            observable = BlockNewApi.getInstance()
                    .query_new(Coin.class, Conditions.build("id", redPack.getCoin_id()))
                    .flatMap(list -> {
                        coin = list.get(0);
                        initTaken();
                        // For a finished pack whose top grab is unknown, request one Taken of this
                        // envelope ordered by golds descending, which is the largest grab. Its id
                        // is stored so BindViewHolder can mark that row.
                        if (redPack.isOver() && TextUtils.isEmpty(redPack.getMax_taken_id())) {
                            return BlockNewApi.getInstance()
                                    .query_new(Taken.class, Conditions.build("envelope_id", redPack.id), Filters.build("offset", 0).add("limit", 1).add("order", "golds DESC"))
                                    .flatMap(list1 -> {
                                        // The id is set only when exactly one row comes back; with
                                        // none it stays empty and no row is marked.
                                        if (1 == list1.size()) {
                                            redPack.setMax_taken_id(list1.get(0).id);
                                        }
                                        return RedPackTaken.getTakenList(redPack.id, redPack.getRoom_id(), isRefresh ? 0 : linearRecyclerView.getPage());
                                    });
                        } else {
                            return RedPackTaken.getTakenList(redPack.id, redPack.getRoom_id(), isRefresh ? 0 : linearRecyclerView.getPage());
                        }
                    });
        } else {
            // Same top-grab lookup, for later loads when the coin is already known.
            if (redPack.isOver() && TextUtils.isEmpty(redPack.getMax_taken_id())) {
                observable = BlockNewApi.getInstance()
                        .query_new(Taken.class, Conditions.build("envelope_id", redPack.id), Filters.build("offset", 0).add("limit", 1).add("order", "golds DESC"))
                        .flatMap(list -> {
                            if (1 == list.size()) {
                                redPack.setMax_taken_id(list.get(0).id);
                            }
                            return RedPackTaken.getTakenList(redPack.id, redPack.getRoom_id(), isRefresh ? 0 : linearRecyclerView.getPage());
                        });
            } else {
                observable = RedPackTaken.getTakenList(redPack.id, redPack.getRoom_id(), isRefresh ? 0 : linearRecyclerView.getPage());
            }
        }
        observable.compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<RedPackTaken>>() {
                    @Override
                    public void _onNext(ArrayList<RedPackTaken> redPackTakens) {
                        // A refresh replaces the list; paging appends to it.
                        if (isRefresh) {
                            mList.clear();
                        }
                        mList.addAll(redPackTakens);
                        linearRecyclerView.showList();
                        // A page shorter than Filters.pageSize is treated as the last one, and
                        // showNoMore(true) is set.
                        if (redPackTakens.size() < Filters.pageSize) {
                            linearRecyclerView.showNoMore(true);
                        }
                    }

                    @Override
                    public void _onSubscribe(Disposable d) {
                        super._onSubscribe(d);
                        addDispoable(d);
                    }
                });
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_taken, parent, false));
    }

    /**
     * Every row uses the same layout, so CreateItemHolder ignores viewType.
     */
    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder viewHolder, int i, RedPackTaken taken) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // A null avatar is passed on as an empty string.
            ImageLoadUtil.GlideImage(activity, holder.vAvatar, taken.getAvatar() == null ? "" : taken.getAvatar());
            holder.vName.setText(taken.getName());
            // coin is set here, because the coin query sets it before the first page of grabs is
            // requested.
            if ("8f5205c873694a6cb31d759986c02bac".equals(coin.id)) {
                holder.vValue.setText(new BigDecimal(taken.getGolds()).divide(hundred).toString() + coin.unit);
            } else {
                holder.vValue.setText(taken.getGolds() + coin.min_unit);
            }
            // Only the row whose id matches the top grab found in loadData shows the max marker.
            // The else branch resets recycled holders.
            if (taken.id.equals(redPack.getMax_taken_id())) {
                holder.vMax.setVisibility(View.VISIBLE);
            } else {
                holder.vMax.setVisibility(View.GONE);
            }
            holder.vTime.setText(TimeDateUtil.getFormatTime(taken.create_time, "MM月dd日 HH:mm"));
        }
    }

    public class ItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        /**
         * Field initializers run after super(itemView) returns, so these lookups happen once the
         * item view is in place.
         */
        public ImageView vAvatar = $(R.id.iv_avatar);
        public TextView vName = $(R.id.tv_name);
        public TextView vTime = $(R.id.tv_time);
        public TextView vValue = $(R.id.tv_value);
        public View vMax = $(R.id.v_max);

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

}
