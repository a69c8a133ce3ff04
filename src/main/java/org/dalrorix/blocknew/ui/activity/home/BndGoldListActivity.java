/*
 * Shows a paged history of the user's BND balance changes, with the current balance above it.
 * LinearRecyclerView drives paging and calls back into this activity through its listener
 * interface. loadData fetches a page into mList, which the view displays, while CreateItemHolder
 * and BindViewHolder build and fill the rows. Records are queried for the current customer and one
 * fixed coin id.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Gold;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class BndGoldListActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener<Gold> {
    @BindView(R.id.lrv)
    LinearRecyclerView linearRecyclerView;
    @BindView(R.id.tv_balance)
    TextView vBalance;
    @BindView(R.id.bar_title)
    TextView vTitle;

    /**
     * Shared with the recycler view through setModelList, so adding or clearing entries here
     * changes what it shows after showList.
     */
    List<Gold> mList = new ArrayList<>();

    public static void openActivity(Activity activity) {
        activity.startActivity(new Intent(activity, BndGoldListActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gold_list;
    }

    @Override
    public void initIntent() {

    }

    @OnClick(R.id.bar_left_iv)
    void onClick() {
        finish();
    }

    @Override
    protected void initView() {
        // The balance is the cached gold of the current user when the screen opens; loadData does
        // not update it.
        vBalance.setText(BlockNewApi.getInstance().getmMe().gold + "BND");
        vTitle.setText("我的BND");
        linearRecyclerView.setModelList(mList);
        linearRecyclerView.setLinearRecyclerListener(this);
    }

    /**
     * A refresh requests page 0 and replaces mList. Otherwise the page number comes from the
     * recycler view and the results are appended.
     */
    @Override
    public void loadData(boolean isRefresh) {
        if (isRefresh) dispose();
        BlockNewApi.getInstance()
                .query_new(Gold.class,
                        Conditions.build("customer_id", BlockNewApi.getMeId())
                                .add("coin_id", "e783617071814d9e856023b7e9aca8c4"),
                        Filters.buildLastestPage(isRefresh ? 0 : linearRecyclerView.getPage()))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Gold>>() {
                    @Override
                    public void _onNext(ArrayList<Gold> goldArrayList) {
                        int size = goldArrayList.size();
                        if (isRefresh) mList.clear();
                        mList.addAll(goldArrayList);
                        linearRecyclerView.showList();
                        // A page shorter than Filters.pageSize marks the end. For example, 7 items
                        // with a page size of 10 turns on the no-more state, while a full page
                        // leaves further loading possible.
                        if (size < Filters.pageSize)
                            linearRecyclerView.showNoMore(true);
                    }
                });
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup viewGroup, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(this).inflate(R.layout.item_gold_list, viewGroup, false));
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder viewHolder, int position, Gold gold) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // The row reads mList by position rather than using the gold argument.
        Gold gold1 = mList.get(position);
        holder.vComment.setText(gold1.comment);
        // create_time is shown as month, day and time of day, without the year.
        holder.vTime.setText(TimeDateUtil.getFormatTime(gold1.create_time, "MM月dd日 HH:mm:ss"));
        // Positive amounts get a plus sign and the main_orange color; zero and negatives print as
        // they are in c_333. For example, 5 shows "+5", -3 shows "-3" and 0 shows "0".
        if (gold1.gold > 0) {
            holder.vGold.setTextColor(CommonUtils.getColor(R.color.main_orange));
            holder.vGold.setText("+" + gold1.gold);
        } else {
            holder.vGold.setText("" + gold1.gold);
            holder.vGold.setTextColor(CommonUtils.getColor(R.color.c_333));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single item layout.
        return 0;
    }

    /**
     * Caches the comment, time and amount views per row, so BindViewHolder only sets text and
     * color.
     */
    public class ItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public TextView vComment, vTime, vGold;

        public ItemViewHolder(View itemView) {
            super(itemView);
            vComment = $(R.id.comment);
            vTime = $(R.id.time);
            vGold = $(R.id.gold);
        }
    }
}
