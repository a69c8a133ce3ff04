/*
 * Shows the signed-in customer's withdrawals as a paged list. initView hands mList to the
 * LinearRecyclerView and registers the activity as its listener; loadData, CreateItemHolder,
 * BindViewHolder and getItemViewType are that listener's callbacks. loadData queries Withdraw
 * records filtered by the current user's id, then appends rows to mList or replaces them on the
 * main thread, and tells the view to show the list.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.Withdraw;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class WithdrawListActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener {
    /**
     * loadData changes this same object in place instead of assigning a new list, because this is
     * the list passed to setModelList.
     */
    private List<Withdraw> mList = new ArrayList<>();

    @BindView(R.id.bar_title)
    TextView vTitle;
    @BindView(R.id.lrv)
    LinearRecyclerView linearRecyclerView;


    @OnClick(R.id.bar_left_iv)
    void onClick() {
        // The back arrow closes the screen.
        SwitchActivityUtil.finishActivity(activity);
    }


    @Override
    protected void initView() {
        vTitle.setText("提取明细");
        linearRecyclerView.setLinearRecyclerListener(this);
        linearRecyclerView.setModelList(mList);
    }

    @Override
    public void loadData(boolean isRefresh) {
        // A refresh starts over at page 0, while a load-more request uses the page number the
        // recycler view reports.
        if (isRefresh) dispose();
        BlockNewApi.getInstance().query_new(Withdraw.class,
                Conditions.build("customer_id", BlockNewApi.getMeId()),
                Filters.buildLastestPage(isRefresh ? 0 : linearRecyclerView.getPage()))
                .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<Withdraw>>() {
                    @Override
                    public void _onNext(ArrayList<Withdraw> list) {
                        // A page shorter than Filters.pageSize is treated as the last one. With a
                        // page size of 10, a response of 7 rows turns on the no-more state, while
                        // exactly 10 rows leaves further loading possible.
                        int size = list.size();
                        // Clearing happens only after the new page arrives, so the old rows stay
                        // visible while a refresh is in flight.
                        if (isRefresh) mList.clear();
                        mList.addAll(list);
                        linearRecyclerView.showList();
                        if (size < Filters.pageSize) linearRecyclerView.showNoMore(true);
                    }

                    @Override
                    public void _onSubscribe(Disposable d) {
                        super._onSubscribe(d);
                        // Hands the subscription to the activity's addDispoable, alongside the
                        // lifecycle binding applied above.
                        addDispoable(d);
                    }
                });
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but with attachToRoot false, so the row gets the parent's
        // layout params while the RecyclerView attaches it itself.
        return new ItemViewHolder(LayoutInflater.from(this).inflate(R.layout.item_withdraw, parent, false));
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, Model model) {
        // Only ItemViewHolder rows are filled. The cast to Withdraw holds because loadData puts
        // only Withdraw items into mList.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder h = (ItemViewHolder) holder;
            Withdraw bean = (Withdraw) model;
            h.vAddress.setText(bean.address);
            // create_time is formatted as a full date and time, and the amount is shown as gold
            // with a BND suffix.
            h.vTime.setText(TimeDateUtil.getFormatTime(bean.create_time,"yyyy-MM-dd HH:mm:ss"));
            h.vValue.setText(bean.gold+"BND");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single row type, so every position uses ItemViewHolder.
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.withdraw_list_activity;
    }

    public class ItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public TextView vAddress;
        public TextView vTime;
        public TextView vValue;

        public ItemViewHolder(View itemView) {
            super(itemView);
            vAddress = $(R.id.tv_address);
            vTime = $(R.id.tv_time);
            vValue = $(R.id.tv_value);
        }
    }


    @Override
    public void initIntent() {

    }
}
