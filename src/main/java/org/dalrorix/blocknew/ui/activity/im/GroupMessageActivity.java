/*
 * Shows a paged list of group join records that concern the current user, either as the applicant
 * or as the room owner, and lets the owner approve or reject pending ones. loadData builds an $or
 * query and fills mList, and LinearRecyclerView renders that list through the listener callbacks
 * getItemViewType, CreateItemHolder and BindViewHolder. BindViewHolder picks row texts by whether
 * the current user owns the room, and initBtn picks which buttons show from the record's state.
 * Each button changes state on the shared Join object, then send saves it and redraws the list.
 * mList is the single list the view was given in initView, so it is changed in place rather than
 * replaced.
 */
package org.dalrorix.blocknew.ui.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.models.Join;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class GroupMessageActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener<Join> {

    @BindView(R.id.lrv)
    LinearRecyclerView linearRecyclerView;

    @BindView(R.id.bar_title)
    TextView vTitle;

    /**
     * Backing list handed to the recycler view in initView; loadData clears and appends to this
     * same instance so the view keeps seeing its contents.
     */
    private List<Join> mList = new ArrayList<>();

    @OnClick(R.id.bar_left_iv)
    void onClick() {
        finish();
    }

    @Override
    public void initIntent() {

    }

    public static void openActivity(Activity activity) {
        activity.startActivity(new Intent(activity, GroupMessageActivity.class));
    }

    @Override
    protected void initView() {
        vTitle.setText("群通知");
        linearRecyclerView.setModelList(mList);
        linearRecyclerView.setLinearRecyclerListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_message;
    }

    @Override
    public void loadData(boolean isRefresh) {
        // A refresh disposes earlier subscriptions through the base class before starting again at
        // offset 0.
        if (isRefresh) {
            dispose();
        }
        // First condition: records where the current user is the applicant and state is 1 or 2, so
        // the applicant's own state 0 requests are not listed.
        Map<String, Object> map = new HashMap<>();
        map.put("customer_id", BlockNewApi.getMeId());
        List<Integer> state = new ArrayList<>();
        state.add(1);
        state.add(2);
        map.put("state", state);

        // Second condition: every record for a room the current user owns, whatever its state.
        Map<String, Object> map2 = new HashMap<>();
        map2.put("room_owner_id", BlockNewApi.getMeId());

        List<Map<String, Object>> condition = new ArrayList<>();
        condition.add(map);
        condition.add(map2);
        // Page size is 20 and the offset is getPage()*20 when loading more, so page 2 starts at
        // record 40. Sorting by state ascending puts state 0 rows first, then the newest update
        // first.
        BlockNewApi.getInstance().query_new(Join.class, Conditions.build("$or", condition),
                Filters.build(isRefresh ? 0 : linearRecyclerView.getPage() * 20, 20, "state ASC, update_time DESC"))
                .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<ArrayList<Join>>() {
            @Override
            public void _onNext(ArrayList<Join> objs) {
                int size = objs.size();
                // The list is cleared only after the response arrives, so the old rows stay
                // visible while a refresh is in flight.
                if (isRefresh) {
                    mList.clear();
                }
                mList.addAll(objs);
                linearRecyclerView.showList();
                // A short page (fewer than 20 rows) marks the end; a last page of exactly 20
                // leaves paging open.
                if (size < 20) {
                    linearRecyclerView.showNoMore(true);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder CreateItemHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_group_message, parent, false));
    }

    @Override
    public void BindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder holder, int position, Join item) {
        ItemViewHolder holder1 = (ItemViewHolder) holder;
        // Owner view: the row shows the applicant's name, avatar and apply text, and a tap opens
        // that applicant's detail page by customer_id.
        if (item.room_owner_id.equals(BlockNewApi.getMeId())) {
            holder1.vTop.setText(item.customer.name);
            holder1.vMid.setText(String.format(CommonUtils.getString(R.string.apply_join_group), item.room.name));
            holder1.vBottom.setVisibility(View.VISIBLE);
            holder1.vBottom.setText(item.apply);
            ImageLoadUtil.GlideImage(activity, holder1.head, item.customer.avatar, R.drawable.image_default);
            holder1.itemView.setOnClickListener(v -> IMUserDetailActivity.openActivity_apply(activity, item.customer_id));

        } else {
            // Applicant view: the row shows the room icon and name, the middle text and btnAgain
            // label follow state 1 or 2, and a tap opens the group detail page.
            ImageLoadUtil.GlideImage(activity, holder1.head, item.room.icon, R.drawable.image_default);
            holder1.vTop.setText(item.room.name);
            // State 0 has no branch here because the query never returns state 0 rows to the
            // applicant.
            if (item.state == 2) {
                holder1.vMid.setText("拒绝你的加群请求");
                holder1.btnAgain.setText("再试一次");
            } else if (item.state == 1) {
                holder1.vMid.setText("同意了你的加群请求");
                holder1.btnAgain.setText("立即进群");
            }
            holder1.itemView.setOnClickListener(v -> GroupDetailActivity.openActivity(activity, item.room_id));
        }
        // initBtn runs after the texts are set because it hides vBottom for applicants, and it
        // resets the background because holders are reused between rows.
        initBtn(holder1, item);
        // The buttons change the bound item itself, so the list entry already holds the new state
        // when send redraws.
        holder1.btnYes.setOnClickListener(v -> {
            item.state = 1;
            send(item);
        });

        holder1.btnNo.setOnClickListener(v -> {
            item.state = 2;
            send(item);
        });

        holder1.btnAgain.setOnClickListener(v -> {
            // btnAgain branches on state: state 2 is reset to 0, resubmitted and its row is
            // dropped from this list; state 1 opens the group chat.
            if (item.state == 2) {
                item.state = 0;
                send(item);
                ToastUtil.show("请求发送成功！");
                mList.remove(position);
                linearRecyclerView.showList();
            } else if (item.state == 1) {
                IMUtil.openJoinGroupChat(activity, item.room_id, item.room.name);
            }
        });
    }

    /**
     * Saves the Join as changed by a button and, on success, redraws the list so initBtn reflects
     * the new state; errors go to RxSubscriber's default handling.
     */
    public void send(Join join) {
        BlockNewApi.getInstance().save_new(join).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<Join>() {
            @Override
            public void _onNext(Join join) {
                linearRecyclerView.showList();
            }
        });
    }

    /**
     * Sets button and state-label visibility from the owner/applicant role and the state; each
     * branch sets every one of these views, so recycled holders do not keep stale visibility.
     */
    private void initBtn(ItemViewHolder holder, Join join) {
        // Rows are white by default; only owner rows in state 0 get the highlight colour below.
        holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        if (join.room_owner_id.equals(BlockNewApi.getMeId())) { // 我是群管理员 存在同意拒绝
            // A state outside 0 to 2 matches no case and leaves the visibilities as the holder
            // last had them.
            switch (join.state) {
                case 0:
                    holder.btnYes.setVisibility(View.VISIBLE);
                    holder.btnNo.setVisibility(View.VISIBLE);
                    holder.btnAgain.setVisibility(View.GONE);
                    holder.vState.setVisibility(View.GONE);
                    holder.itemView.setBackgroundColor(Color.parseColor("#FFF3D6"));
                    break;
                case 1:
                    holder.btnYes.setVisibility(View.GONE);
                    holder.btnNo.setVisibility(View.GONE);
                    holder.btnAgain.setVisibility(View.GONE);
                    holder.vState.setVisibility(View.VISIBLE);
                    holder.vState.setText("已同意");
                    break;
                case 2:
                    holder.btnYes.setVisibility(View.GONE);
                    holder.btnNo.setVisibility(View.GONE);
                    holder.btnAgain.setVisibility(View.GONE);
                    holder.vState.setVisibility(View.VISIBLE);
                    holder.vState.setText("已拒绝");
                    break;
            }
        } else {
            holder.vBottom.setVisibility(View.GONE);
            holder.btnYes.setVisibility(View.GONE);
            holder.btnNo.setVisibility(View.GONE);
            holder.btnAgain.setVisibility(View.VISIBLE);
            holder.vState.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row views, looked up once for each inflated item_group_message layout.
     */
    class ItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public ImageView head;
        public TextView vTop, vMid, vBottom, btnYes, btnNo, btnAgain, vState;

        public ItemViewHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.v_head);
            vTop = itemView.findViewById(R.id.tv_top);
            vMid = itemView.findViewById(R.id.tv_mid);
            vBottom = itemView.findViewById(R.id.tv_bottom);
            btnYes = itemView.findViewById(R.id.btn_yes);
            btnNo = itemView.findViewById(R.id.btn_no);
            btnAgain = itemView.findViewById(R.id.btn_again);
            vState = itemView.findViewById(R.id.tv_state);
        }
    }
}
