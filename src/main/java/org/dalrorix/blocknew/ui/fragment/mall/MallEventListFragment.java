/*
 * Lists the mall events the current user has joined as a paged list. LinearRecyclerView handles
 * scrolling and paging and calls back into this fragment to load pages, create rows and bind them.
 * loadData asks MallDao for joins filtered by the current user's id, replaces or extends mList,
 * and tells the view to show the list or the no-more footer. Each row shows the event's cover,
 * name, time, counts and progress, plus a result tip and one button whose label and action come
 * from the join's state and status.
 */
package org.dalrorix.blocknew.ui.fragment.mall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.localmodels.JoinData;
import org.dalrorix.blocknew.ui.activity.home.EventWebActivity;
import org.dalrorix.blocknew.ui.activity.mall.SubmitOrderActivity;
import org.dalrorix.blocknew.ui.fragment.BaseFragment;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class MallEventListFragment extends BaseFragment implements LinearRecyclerView.LinearRecyclerListener<JoinData> {
    @BindView(R.id.lrv_mall_event_list) LinearRecyclerView linearRecyclerView;
    /**
     * The same list instance is handed to the recycler view in initView, so loadData changes it in
     * place rather than replacing it.
     */
    private List<JoinData> mList = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mall_event_list;
    }

    @Override
    protected void initView() {
        super.initView();
        linearRecyclerView.setLinearRecyclerListener(this);
        linearRecyclerView.setModelList(mList);
    }

    @Override
    public void loadData(boolean isRefresh) {
        if (isRefresh) {
            dispose();
        }
        // A refresh requests page 0, and later pages come from the recycler view's page counter.
        // Results are observed on the main thread because the callbacks update views.
        MallDao.getInstance().getJoinList(Conditions.build().add("customer_id", BlockNewApi.getMeId()), Filters.buildLastestPageAndOrder(isRefresh ? 0 : linearRecyclerView.getPage(), ""))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<JoinData>>() {
                    @Override
                    public void _onNext(ArrayList<JoinData> list) {
                        int size = list.size();
                        // A refresh clears the old rows even when the new page is empty.
                        if (isRefresh) {
                            mList.clear();
                        }
                        mList.addAll(list);
                        linearRecyclerView.showList();
                        // A page shorter than Filters.pageSize marks the end and shows the no-more
                        // footer.
                        if (size < Filters.pageSize) {
                            linearRecyclerView.showNoMore(true);
                        }
                    }

                    @Override
                    public void _onSubscribe(Disposable d) {
                        super._onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    public void _onError(Throwable e) {
                        super._onError(e);
                    }
                });
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_mall_event, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, JoinData data) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            ImageLoadUtil.GlideImage(activity, viewHolder.vAvatar, data.getCover());
            viewHolder.vEventType.setText(data.getName());
            // Shows update_time in a year-month-day hour:minute pattern.
            viewHolder.vTime.setText(TimeDateUtil.getFormatTime(data.update_time, "yyyy年MM月dd日 HH:mm"));
            // vJoin shows count_number, while the remaining count and the progress use
            // join_number.
            viewHolder.vJoin.setText("" + data.getCount_number());
            viewHolder.vAll.setText(String.format("总人次：%s次", data.getEnd_number()));
            // Remaining slots are clamped at zero, so an event with 120 joins out of 100 shows 0
            // rather than -20.
            int remain = data.getEnd_number() - data.getJoin_number();
            remain = remain < 0 ? 0 : remain;
            viewHolder.vRemaining.setText(remain + "");
            // Integer percentage, truncated: 37 joins out of 200 gives 3700 / 200 = 18.
            int progress = data.getJoin_number() * 100 / data.getEnd_number();
            viewHolder.vProgress.setProgress(progress);

            String tip = "";
            // btnType starts at 0, so a state outside 0 to 3 leaves an empty tip and the add-more
            // button unless the status switch below changes it.
            int btnType = 0;  // 0 追加次数, 1 查看活动, 2 去领奖
            // State mapping: 0 failed shows the event, 1 succeeded shows the event, 2 waiting
            // offers more tries, and 3 succeeded offers the prize.
            switch (data.getState()) {
                case 0:
                    btnType = 1;
                    tip = getString(R.string.mallevent_fail);
                    break;
                case 1:
                    btnType = 1;
                    tip = getString(R.string.mallevent_successful);
                    break;
                case 2:
                    btnType = 0;
                    tip = getString(R.string.mallevent_waiting);
                    break;
                case 3:
                    btnType = 2;
                    tip = getString(R.string.mallevent_successful);
                    break;
            }
            viewHolder.vResult.setText(tip);


            // 重置排名相关文字
            viewHolder.vJoinRight.setText("");
            // Rows are recycled, so the rank texts are cleared first. Without this, a status-2 row
            // ranked above 100, which sets nothing, would keep the previous row's text.
            viewHolder.vJoin1.setText("");
            viewHolder.vJoin1Right.setText("");
            // Status overrides the button chosen from state: status 0 forces the view-event
            // button, status 1 forces add-more, and status 2 keeps the state's choice. For
            // example, state 3 with status 0 shows 查看活动 instead of 去领奖.
            switch (data.getStatus()) {
                case 0:
                    btnType = 1;
                    // Positions up to 100 show the rank; beyond 100, the text gives getDiffer() as
                    // the number of tries still needed to reach 100th place.
                    if (data.getPosition() <= 100) {
                        viewHolder.vJoinRight.setText("次，当前排名");
                        viewHolder.vJoin1.setText(data.getPosition() + "");
                        viewHolder.vJoin1Right.setText("位");
                    } else {
                        viewHolder.vJoinRight.setText("次，当前距离第100名，还差");
                        viewHolder.vJoin1.setText(data.getDiffer() + "");
                        viewHolder.vJoin1Right.setText("次");
                    }
                    break;
                case 1:
                    btnType = 0;
                    if (data.getPosition() <= 100) {
                        viewHolder.vJoinRight.setText("次，当前排名");
                        viewHolder.vJoin1.setText(data.getPosition() + "");
                        viewHolder.vJoin1Right.setText("位");
                    } else {
                        viewHolder.vJoinRight.setText("次，当前距离第100名，还差");
                        viewHolder.vJoin1.setText(data.getDiffer() + "");
                        viewHolder.vJoin1Right.setText("次");
                    }
                    break;
                case 2:
                    // In status 2, a position above 100 adds nothing, so the cleared texts stay
                    // empty.
                    if (data.getPosition() <= 100) {
                        viewHolder.vJoinRight.setText("次，最终排名第");
                        viewHolder.vJoin1.setText(data.getPosition() + "");
                        viewHolder.vJoin1Right.setText("位");
                    }
                    break;
            }
            // A listener is set in every case, so a recycled button never keeps another row's
            // action. Cases 0 and 1 open the same event page and differ only in label.
            switch (btnType) {
                case 0: // 追加次数
                    viewHolder.vBtn.setText("追加次数");
                    viewHolder.vBtn.setOnClickListener(v -> EventWebActivity.openActivity(activity, data.getEvent()));
                    break;
                case 1: // 查看活动
                    viewHolder.vBtn.setText("查看活动");
                    viewHolder.vBtn.setOnClickListener(v -> EventWebActivity.openActivity(activity, data.getEvent()));
                    break;
                case 2: // 去领奖
                    viewHolder.vBtn.setText("去领奖");
                    // Claiming the prize opens order submission with this join's id and its goods
                    // id.
                    viewHolder.vBtn.setOnClickListener(v -> {
                        String join_id = data.id;
                        String goods_id = data.getGoods_id();
                        SubmitOrderActivity.openActivity(activity, join_id, goods_id);
                    });
            }
        }
    }

    /**
     * Every row uses the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Holds one row's views, looked up once with $ when the row is inflated.
     */
    public class ItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public ImageView vAvatar;  // 头像
        public TextView vEventType; // 活动类型
        public TextView vTime;  // 时间
        public TextView vTip;  // tip
        public TextView vResult;  // 活动结果
        public TextView vJoin; // 参加次数
        public TextView vJoinRight; // 参加次数后面对的文字
        public TextView vJoin1; // 排名
        public TextView vJoin1Right; // 排名后面的单位文字
        public TextView vAll;  // 总人数
        public TextView vRemaining;  // 剩余人数
        public TextView vBtn;    // 按钮
        public ProgressBar vProgress;  // 进度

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
            // Set on each new holder, so every inflated row's progress bar uses the progress_h
            // drawable.
            vProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_h));
        }
    }
}
