/*
 * Shows a paged list of the current user's mall event entries and lets each row open the event
 * page or go to claiming a prize. loadData asks MallDao for the entries whose customer_id is the
 * logged-in user, one page at a time, and appends them to mList, the list handed to the recycler
 * view in initView. The recycler view calls back into getItemViewType, CreateItemHolder and
 * BindViewHolder to build rows. BindViewHolder turns each JoinData's counts, state and status into
 * progress, ranking text and an action button.
 */
package org.dalrorix.blocknew.ui.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter.ClickableViewHolder;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.localmodels.JoinData;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.home.EventWebActivity;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class MallEventListActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener<JoinData> {

    @BindView(R.id.bar_title)
    TextView vTitle;
    @BindView(R.id.lrv_mall_event_list)
    LinearRecyclerView linearRecyclerView;
    /**
     * Passed to setModelList in initView; loadData changes this list in place and then calls
     * showList, rather than giving the view a new list.
     */
    private List<JoinData> mList = new ArrayList<>();

    @OnClick(R.id.bar_left_iv)
    void breakClick() {
        finish();
    }

    public static void openActivity(Context activity) {
        activity.startActivity(new Intent(activity, MallEventListActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_event_list;
    }

    @Override
    public void initIntent() {

    }

    @Override
    protected void initView() {

        vTitle.setText(R.string.mine_mall_event);
        linearRecyclerView.setLinearRecyclerListener(this);
        linearRecyclerView.setModelList(mList);
    }

    @Override
    public void loadData(boolean isRefresh) {
        // On refresh dispose() runs before the new request, and each new subscription is handed to
        // addDispoable in _onSubscribe.
        if (isRefresh) {
            dispose();
        }
        // A refresh always asks for page 0; a load-more asks for the page the recycler view
        // reports.
        MallDao.getInstance()
                .getJoinList(
                        Conditions.build()
                                .add("customer_id", BlockNewApi.getMeId())
                        , Filters.buildLastestPageAndOrder(isRefresh ? 0 : linearRecyclerView.getPage(), ""))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<JoinData>>() {
                    @Override
                    public void _onNext(ArrayList<JoinData> data) {

                        int size = data.size();
                        // Clearing only on refresh keeps earlier pages when loading more, so pages
                        // accumulate in order.
                        if (isRefresh) {
                            mList.clear();
                        }
                        mList.addAll(data);
                        linearRecyclerView.showList();

                        // A page shorter than Filters.pageSize is taken as the last one, so the
                        // view shows its no-more state; a full page leaves loading more possible.
                        if (size < Filters.pageSize) {
                            linearRecyclerView.showNoMore(true);
                        }
                    }

                    @Override
                    public void _onSubscribe(Disposable d) {
                        super._onSubscribe(d);
                        addDispoable(d);
                    }

                    @Override
                    public void _onError(Throwable e) {
                        super._onError(e);
                    }
                });
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, so CreateItemHolder always builds an ItemViewHolder.
        return 0;
    }

    @Override
    public ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {

        return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_mall_event, parent, false));
    }

    @Override
    public void BindViewHolder(ClickableViewHolder holder, int position, final JoinData data) {

        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            ImageLoadUtil.GlideImage(activity, itemHolder.vAvatar, data.getCover());
            itemHolder.vEventType.setText(data.getName());
            // update_time is formatted as year, month, day and time with Chinese date markers.
            itemHolder.vTime.setText(TimeDateUtil.getFormatTime(data.update_time, "yyyy年MM月dd日 HH:mm"));
            itemHolder.vJoin.setText(data.getCount_number()+"");
            itemHolder.vAll.setText(String.format("总人次：%s次",data.getEnd_number()));
            // Clamped at zero so over-joined events never show a negative count; for example end
            // 50 and joined 60 gives -10, shown as 0.
            int remaining = data.getEnd_number() - data.getJoin_number();
            if(remaining < 0){
                remaining = 0;
            }
            itemHolder.vRemaining.setText(remaining+"");
            // Integer arithmetic, truncating: joined 30 of 120 gives 3000 / 120 = 25 percent.
            itemHolder.vProgress.setProgress(data.getJoin_number()* 100/data.getEnd_number());
            // The code sets a value for each known state, and status 0 or 1 below overrides it, so
            // the button depends on both. For example state 3 gives 2, but status 1 changes it to
            // 0, so the button reads "add attempts".
            int result_status = 0;//0 追加次数, 1 查看活动, 2 去领奖
            String resultStr = "";
            switch (data.getState()){
                case 0:
                    result_status = 1;
                    resultStr = getString(R.string.mallevent_fail);
                    break;
                case 1:
                    result_status = 1;
                    resultStr = getString(R.string.mallevent_successful);
                    break;
                case 2:
                    result_status = 0;
                    resultStr = getString(R.string.mallevent_waiting);
                    break;
                case 3:
                    result_status = 2;
                    resultStr = getString(R.string.mallevent_successful);
                    break;
            }
            itemHolder.vResult.setText(resultStr);

            // The ranking texts are reset before the status switch because holders are reused.
            // Under status 2 with a position above 100 nothing is set again, so vJoinRight and
            // vJoin1 stay empty.
            itemHolder.vJoinRight.setText("");
            itemHolder.vJoin1.setText("");
            itemHolder.vJoinRight.setText("");
            switch (data.getStatus()){
                case 0:
                    // Positions 1 to 100 show the rank itself; beyond 100 the row shows getDiffer,
                    // the count still needed to reach 100th place.
                    if(data.getPosition() <= 100) {
                        itemHolder.vJoinRight.setText("次，当前排名");
                        itemHolder.vJoin1.setText(data.getPosition() + "");
                        itemHolder.vJoin1Right.setText("位");
                    }else{
                        itemHolder.vJoinRight.setText("次，当前距离第100名，还差");
                        itemHolder.vJoin1.setText(data.getDiffer()+"");
                        itemHolder.vJoin1Right.setText("次");
                    }
                    result_status = 1;
                    break;
                case 1:

                    if(data.getPosition() <= 100) {
                        itemHolder.vJoinRight.setText("次，当前排名");
                        itemHolder.vJoin1.setText(data.getPosition() + "");
                        itemHolder.vJoin1Right.setText("位");
                    }else{
                        itemHolder.vJoinRight.setText("次，当前距离第100名，还差");
                        itemHolder.vJoin1.setText(data.getDiffer()+"");
                        itemHolder.vJoin1Right.setText("次");
                    }
                    result_status = 0;
                    break;
                case 2:
                    if(data.getPosition() <= 100) {
                        itemHolder.vJoinRight.setText("次，最终排名第");
                        itemHolder.vJoin1.setText(data.getPosition() + "");
                        itemHolder.vJoin1Right.setText("位");
                    }
                    break;
            }
            // Codes 0 and 1 both open EventWebActivity for the entry's event and differ only in
            // label; code 2 sends the entry id and goods id to SubmitOrderActivity. Any other
            // value leaves the button's previous label and listener.
            switch (result_status){
                case 0:
                    itemHolder.vBtn.setText("追加次数");
                    itemHolder.vBtn.setOnClickListener(v -> EventWebActivity.openActivity(activity,data.getEvent()));
                    break;
                case 1:
                    itemHolder.vBtn.setText("查看活动");
                    itemHolder.vBtn.setOnClickListener(v -> EventWebActivity.openActivity(activity,data.getEvent()));
                    break;
                case 2:
                    itemHolder.vBtn.setText("去领奖");
                    itemHolder.vBtn.setOnClickListener(v -> {
                        String id =data.id;
                        String type_id = data.getGoods_id();
                        SubmitOrderActivity.openActivity(activity,id,type_id);
                    });
                    break;
            }
        }
    }

    /**
     * Caches the row's child views once per holder so BindViewHolder can fill them without
     * lookups.
     */
    public class ItemViewHolder extends ClickableViewHolder {
        public ImageView vAvatar;
        public TextView vEventType;
        public TextView vTime;
        public TextView vTip;
        public TextView vResult;
        public TextView vJoin;
        public TextView vJoinRight;
        public TextView vJoin1;
        public TextView vJoin1Right;
        public TextView vAll;
        public TextView vRemaining;
        public TextView vBtn;
        public ProgressBar vProgress;

        public ItemViewHolder(View itemView) {
            super(itemView);
            vAvatar = $(R.id.iv_avatar);
            vEventType = $(R.id.tv_type);
            vTime = $(R.id.tv_time);
            vTip = $(R.id.tv_tip);
            vResult = $(R.id.tv_result);
            vJoin = $(R.id.tv_join);
            vJoinRight = $(R.id.tv_join_right);
            vJoin1 = $(R.id.tv_join1);
            vJoin1Right = $(R.id.tv_join1_right);
            vAll = $(R.id.tv_all);
            vRemaining = $(R.id.tv_remaining);
            vBtn = $(R.id.v_btn);
            vProgress = $(R.id.v_progress);
            // The progress bar's drawable is replaced when each holder is created, so every row
            // shares the same look.
            vProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_h));

        }
    }
}
