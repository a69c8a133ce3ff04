/*
 * Shows the signed-in user's red packet history as a single list that switches between packets
 * received and packets sent. A menu dialog toggles the type field, clears the shared list and
 * reloads from the first page. A refresh first asks the server for a total count, writes it into
 * the tip text and then fetches the first page. Loading more pages skips the count. Each row
 * reuses one holder that contains both row layouts, and the binding step picks the layout and the
 * model cast from the current type.
 */
package org.dalrorix.blocknew.ui.activity.im.redpake;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Envelope;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.Taken;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.dialog.RedPackHistoryDialog;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * Acts as its own list listener: the recycler view calls back here to create and bind rows and to
 * load pages.
 */
public class RedPackHistoryActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener {


    @BindView(R.id.lrv)
    LinearRecyclerView linearRecyclerView;
    @BindView(R.id.btn_right)
    Button mBtnRight;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tv_tip)
    TextView vTip;

    /**
     * 0 shows received packets (Taken) and 1 shows sent packets (Envelope); the loaders and the
     * binding step both branch on it.
     */
    int type = 0;

    /**
     * The recycler view gets this same list instance in initView, so changes made here followed by
     * showList update the screen.
     */
    ArrayList<Model> mList = new ArrayList<>();

    public static void openActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, RedPackHistoryActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The left button closes the screen and the right button opens the type menu.
     */
    @OnClick({R.id.btn_left, R.id.btn_right})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                showMenu();
                break;
        }
    }

    private void showMenu() {
        new RedPackHistoryDialog(activity, new RedPackHistoryDialog.ClickListener() {
            @Override
            public void takenClick(RedPackHistoryDialog dialog) {
                // A reload happens only when the choice differs from the current type; choosing
                // the type already shown just closes the dialog.
                if (type == 1) {
                    type = 0;
                    // The old rows are cleared and redrawn before the reload, because
                    // BindViewHolder casts by the new type and would fail on items of the other
                    // model class.
                    mList.clear();
                    linearRecyclerView.showList();
                    loadData(true);
                }

                dialog.dismiss();
            }

            @Override
            public void envelopeClick(RedPackHistoryDialog dialog) {
                if (type == 0) {
                    type = 1;
                    mList.clear();
                    linearRecyclerView.showList();
                    loadData(true);
                }
                dialog.dismiss();

            }
        }).show();
    }

    @Override
    protected void initView() {
        mTitle.setText("红包记录");
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setBackground(getResources().getDrawable(R.drawable.icon_menu));

        linearRecyclerView.setModelList(mList);
        linearRecyclerView.setLinearRecyclerListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_redpack_history;
    }

    @Override
    public void initIntent() {

    }

    /**
     * On a refresh, dispose() is called before the new request is started; then the current type
     * picks which loader runs.
     */
    @Override
    public void loadData(boolean isRefresh) {
        if (isRefresh) {
            dispose();
        }
        if (type == 0) {
            loadTaken(isRefresh);
        } else {
            loadEnvelope(isRefresh);
        }
    }

    /**
     * Loads received packets; a refresh fetches the total count first, and a later page goes
     * straight to the page query.
     */
    private void loadTaken(boolean isRefresh) {
        Observable observable;
        if (isRefresh) {
            // flatMap chains the two requests: the count arrives, the tip is set, and only then is
            // page 0 requested.
            observable =
                    BlockNewApi.getInstance().count(Taken.class, Conditions.build("customer_id",
                            BlockNewApi.getMeId())).flatMap(integer -> {
                        // This lambda runs before observeOn(mainThread), on whatever thread the
                        // count is delivered on, so changeTip moves the text update onto the main
                        // thread.
                        changeTip("总共收到" + String.valueOf(integer) + "个红包");
                        return BlockNewApi.getInstance().query_custom(Taken.class, Conditions.build("customer_id",
                                BlockNewApi.getMeId()), Filters.buildLastestPage(isRefresh ? 0 : linearRecyclerView
                                .getPage()));
                    });
        } else {
            // Paging uses query_new with the recycler view's current page rather than
            // query_custom.
            observable = BlockNewApi.getInstance()
                    .query_new(Taken.class,
                            Conditions.build("customer_id", BlockNewApi.getMeId()),
                            Filters.buildLastestPage(isRefresh ? 0 : linearRecyclerView.getPage()));

        }

        // bindToLifecycle ties the subscription to the activity's lifecycle, and results are
        // delivered on the main thread because _onNext changes the list and the views.
        observable
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Taken>>() {
                    @Override
                    public void _onNext(ArrayList<Taken> data) {
                        int size = data.size();
                        // A refresh replaces the list, while a later page appends to it.
                        if (isRefresh) {
                            mList.clear();
                        }
                        mList.addAll(data);
                        linearRecyclerView.showList();
                        // A page shorter than Filters.pageSize marks the end. If the last page is
                        // exactly full, the next request returns 0 items, which is below the limit
                        // and so triggers the end state.
                        if (size < Filters.pageSize) {
                            linearRecyclerView.showNoMore(true);
                        }
                    }
                });
    }

    /**
     * Follows the same flow as loadTaken, but for packets the user sent, with its own tip wording.
     */
    private void loadEnvelope(boolean isRefresh) {
        Observable observable;
        if (isRefresh) {
            observable =
                    BlockNewApi.getInstance().count(Envelope.class, Conditions.build("customer_id",
                            BlockNewApi.getMeId())).flatMap(integer -> {
                        changeTip("总共发出" + String.valueOf(integer) + "个红包");
                        return BlockNewApi.getInstance().query_custom(Envelope.class, Conditions.build("customer_id",
                                BlockNewApi.getMeId()), Filters.buildLastestPage(isRefresh ? 0 : linearRecyclerView
                                .getPage()));
                    });
        } else {
            observable = BlockNewApi.getInstance()
                    .query_new(Envelope.class,
                            Conditions.build("customer_id", BlockNewApi.getMeId()),
                            Filters.buildLastestPage(isRefresh ? 0 : linearRecyclerView.getPage()));

        }

        observable
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Envelope>>() {
                    @Override
                    public void _onNext(ArrayList<Envelope> data) {
                        int size = data.size();
                        if (isRefresh) {
                            mList.clear();
                        }
                        mList.addAll(data);
                        linearRecyclerView.showList();
                        if (size < Filters.pageSize) {
                            linearRecyclerView.showNoMore(true);
                        }
                    }
                });
    }

    /**
     * Sends the string through a new thread and then back to the main thread, so it is safe to
     * call from any thread that the count request uses.
     */
    private void changeTip(String s) {
        Observable.just(s).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((str) -> {
                    vTip.setText(str);
                });
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        return new ItemTakenViewHolder(LayoutInflater.from(this).inflate(R.layout.item_taken_history, parent,
                false));
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position,
            Model currModel) {
        ItemTakenViewHolder myHolder = (ItemTakenViewHolder) holder;

        // The model is cast according to the current type, which is why the list must never hold
        // items of the other type.
        if (type == 0) {
            Taken taken = (Taken) currModel;
            myHolder.vTaken.setVisibility(View.VISIBLE);
            myHolder.vEnvelope.setVisibility(View.GONE);
            myHolder.vTakenName.setText(taken.envelope.customer.name);
            myHolder.vTakenTime.setText(TimeDateUtil.getFormatTime(taken.create_time, "yyyy年MM月dd日"));
            // This raw golds value stays as the text when the packet has no coin attached.
            myHolder.vTakenQuantity.setText(taken.golds + "");
            if (taken.coin != null) {
                // For this one coin id, golds is divided by 100 and the coin's unit is added, so
                // 250 shows as "2.5" plus the unit. Any other coin shows golds followed by its
                // min_unit.
                if ("8f5205c873694a6cb31d759986c02bac".equals(taken.coin_id)) {
                    myHolder.vTakenQuantity.setText(new BigDecimal(taken.golds).divide(new BigDecimal(100))
                            .toString() + taken.coin.unit);
                } else {
                    myHolder.vTakenQuantity.setText(taken.golds + taken.coin.min_unit);
                }
            }
            myHolder.vTakenType.setVisibility(View.GONE);
            // Category 0 gets the _ic_pin icon; every other category gets icon_qu.
            myHolder.vPing.setImageResource(taken.envelope.category == 0 ? R.drawable._ic_pin : R.drawable.icon_qu);
        } else {
            Envelope envelope = (Envelope) currModel;
            myHolder.vTakenType.setVisibility(View.VISIBLE);
            myHolder.vTaken.setVisibility(View.GONE);
            myHolder.vEnvelope.setVisibility(View.VISIBLE);
            // Category 0 splits by room_id: an empty room id gives the first label and a set one
            // gives the second. Any other category gives the third label, each with its own
            // colour.
            if (envelope.category == 0) {
                if (TextUtils.isEmpty(envelope.room_id)) {
                    myHolder.vEnvelopeName.setText("普通红包");
                    myHolder.vEnvelopeName.setTextColor(Color.parseColor("#333333"));
                } else {
                    myHolder.vEnvelopeName.setText("拼手气红包");
                    myHolder.vEnvelopeName.setTextColor(Color.parseColor("#FCBE3C"));
                }
            } else {
                myHolder.vEnvelopeName.setText("趣味拆红包");
                myHolder.vEnvelopeName.setTextColor(Color.parseColor("#D32D25"));
            }
            myHolder.vEnvelopeTime.setText(TimeDateUtil.getFormatTime(envelope.create_time, "yyyy年MM月dd日"));
            if (envelope.coin != null) {
                if ("8f5205c873694a6cb31d759986c02bac".equals(envelope.coin_id)) {
                    myHolder.vEnvelopeQuantity.setText(new BigDecimal(envelope.golds).divide(new BigDecimal(100))
                            .toString() + envelope.coin.unit);
                } else {
                    myHolder.vEnvelopeQuantity.setText(envelope.golds + envelope.coin.min_unit);
                }
            } else {
                // A sent packet with no coin shows golds with a fixed BND suffix.
                myHolder.vEnvelopeQuantity.setText(envelope.golds + "BND");
            }
            // State text shows progress as taken/quantity. A finished packet (state 1) shows
            // quantity/quantity; states 0 and 2 show total_takens.
            if (envelope.state == 0) {
                myHolder.vEnvelopeState.setText("进行中" + envelope.total_takens + "/" + envelope.quantity + "个");
            }
            if (envelope.state == 1) {
                myHolder.vEnvelopeState.setText("领取完" + envelope.quantity + "/" + envelope.quantity + "个");
            }
            if (envelope.state == 2) {
                myHolder.vEnvelopeState.setText("已过期" + envelope.total_takens + "/" + envelope.quantity + "个");
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns a single view type, so CreateItemHolder never needs to branch.
        return 0;
    }

    /**
     * Holds the views of both row layouts; BindViewHolder makes one of them visible and hides the
     * other.
     */
    public class ItemTakenViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public ImageView vPing;
        public TextView vTakenName;
        public TextView vTakenTime;
        public TextView vTakenQuantity;
        public RelativeLayout vEnvelope;
        public RelativeLayout vTaken;
        public TextView vEnvelopeName;
        public TextView vEnvelopeTime;
        public TextView vEnvelopeQuantity;
        public TextView vTakenType;
        public TextView vEnvelopeState;


        public ItemTakenViewHolder(View v) {
            super(v);
            vTaken = v.findViewById(R.id.rl_taken);
            vPing = v.findViewById(R.id.icon_ping);
            vTakenName = v.findViewById(R.id.tv_taken_name);
            vTakenTime = v.findViewById(R.id.tv_taken_time);
            vTakenQuantity = v.findViewById(R.id.tv_taken_quantity);
            vTakenType = v.findViewById(R.id.tv_taken_type);
            vEnvelope = v.findViewById(R.id.rl_envelope);
            vEnvelopeName = v.findViewById(R.id.tv_envelope_name);
            vEnvelopeTime = v.findViewById(R.id.tv_envelope_time);
            vEnvelopeQuantity = v.findViewById(R.id.tv_envelope_quantity);
            vEnvelopeState = v.findViewById(R.id.tv_envelope_state);
        }
    }

    public class ItemEnvelopeViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public TextView vTime;
        public TextView vQuantity;
        public TextView vState;

        public ItemEnvelopeViewHolder(View v) {
            super(v);
            vTime = v.findViewById(R.id.tv_time);
            vQuantity = v.findViewById(R.id.tv_quantity);
            vState = v.findViewById(R.id.tv_state);
        }
    }
}
