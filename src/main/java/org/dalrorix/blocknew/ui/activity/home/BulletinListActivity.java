/*
 * Shows one room's bulletins as a paged list and lets the room's owner add or delete them.
 * openActivity puts the room id in the intent, initIntent reads it back, and initView gives the
 * LinearRecyclerView this activity as its listener and mList as its model list. loadData looks up
 * the room first and then asks for one page of that room's bulletins. BulletinPageSubscriber works
 * out from the room whether the current user is the owner and merges the page into mList.
 * BindViewHolder reads that owner flag to decide whether a row shows a delete icon.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter.ClickableViewHolder;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Bulletin;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.im.GroupNoticeActivity;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class BulletinListActivity extends BaseActivity implements LinearRecyclerView.LinearRecyclerListener<Bulletin> {
    @BindView(R.id.lrv)
    LinearRecyclerView linearRecyclerView;
    @BindView(R.id.bar_title)
    TextView vTitle;
    @BindView(R.id.bar_right_tv)
    TextView vRight;

    /**
     * Key for both the Room lookup and the bulletin filter in loadData, and it is passed on to
     * GroupNoticeActivity when a bulletin is added.
     */
    public String room_id;

    /**
     * Taken from the first result of the room query and left unchanged when that query returns
     * nothing, so on a first load with no match it stays null and the user counts as not the
     * owner.
     */
    Room room;
    boolean isRoomMaster;

    /**
     * Handed to LinearRecyclerView through setModelList, so the subscribers change the shown rows
     * by editing this list and then calling showList.
     */
    public ArrayList<Bulletin> mList = new ArrayList<>();

    /**
     * 打开这个页面的接口
     *
     * @param room_id 房间id
     */

    public static void openActivity(Activity activity, String room_id) {
        activity.startActivity(new Intent(activity, BulletinListActivity.class).putExtra("room_id", room_id));
    }

    /**
     * Opens the page for a room id fixed in the code instead of one passed in.
     */
    public static void openActivity(Activity activity) {
        activity.startActivity(new Intent(activity, BulletinListActivity.class).putExtra("room_id", "f4f832eb5d1344528217b8ad2f98fd61"));
    }

    /**
     * 从上一个页面拿到相应的值
     */
    @Override
    public void initIntent() {
        room_id = getIntent().getStringExtra("room_id");
    }

    /**
     * 一些初始化
     */
    @Override
    protected void initView() {
        vTitle.setText("公告");
        linearRecyclerView.setLinearRecyclerListener(this);
        linearRecyclerView.setModelList(mList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bulletin_list;
    }

    @Override
    public void loadData(boolean isShow) {
        // isShow marks a reload from the top: dispose() is called before querying, page 0 is
        // requested instead of the recycler's current page, and the subscriber clears mList before
        // adding.
        if (isShow)
            dispose();
        // The bulletin query runs inside flatMap, so it starts only after the room query emits,
        // and room is set before BulletinPageSubscriber sees the page. For example, a reload asks
        // for buildLastestPage(0) and a load-more asks for
        // buildLastestPage(linearRecyclerView.getPage()).
        BlockNewApi.getInstance().query_new(Room.class, Conditions.build("id", room_id)).flatMap(rooms -> {
            if (rooms.size() > 0)
                room = rooms.get(0);
            return BlockNewApi.getInstance().query_new(Bulletin.class, Conditions.build("room_id", room_id)
                    , Filters.buildLastestPage(isShow ? 0 : linearRecyclerView.getPage()));
        }).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BulletinPageSubscriber(isShow));
    }

    @Override
    public ClickableViewHolder CreateItemHolder(ViewGroup parent, int mItemType) {
        return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_bulletin, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // There is one row type, so CreateItemHolder ignores mItemType.
        return 0;
    }

    @Override
    public void BindViewHolder(ClickableViewHolder clickableViewHolder, int position, Bulletin model) {
        // The cast holds because CreateItemHolder only creates ItemViewHolder instances.
        ItemViewHolder holder = (ItemViewHolder) clickableViewHolder;
        holder.data.setText(model.content);
        holder.time.setText(TimeDateUtil.getFormatTime(model.create_time, "yyyy-MM-dd HH:mm:ss"));
        // Visibility is set in both branches so that a recycled holder doesn't keep a delete icon
        // from an earlier binding.
        if (isRoomMaster) {
            holder.del.setVisibility(View.VISIBLE);
            // The position is captured when the row is bound. The delete subscriber takes the item
            // at that index when delete is tapped, and removes that item from mList.
            holder.del.setOnClickListener(v -> BlockNewApi.getInstance().destroy(model)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new BulletinDeleteSubscriber(position)));
        } else
            holder.del.setVisibility(View.GONE);
    }

    public class ItemViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public ImageView del;
        public TextView time;
        public TextView data;

        public ItemViewHolder(View itemView) {
            super(itemView);
            del = $(R.id.del);
            time = $(R.id.time);
            data = $(R.id.data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the one the "新增" button passes to GroupNoticeActivity, so a
        // successful add reloads the list.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            linearRecyclerView.refreshData_show();
        }
    }

    @OnClick({R.id.bar_left_iv})
    void onClick() {
        finish();
    }

    /**
     * Holds isShow per request, so a reload and a load-more that are both in flight each merge
     * their own page correctly.
     */
    class BulletinPageSubscriber extends RxSubscriber<ArrayList<Bulletin>> {
        final boolean isShow;

        BulletinPageSubscriber(boolean isShow) {
            super();
            this.isShow = isShow;
        }

        @Override
        public void _onNext(ArrayList<Bulletin> newsfeeds){
            // The owner check compares the room's customer_id with the current user's id. When
            // they match, the right bar button opens GroupNoticeActivity for a result with request
            // code 0.
            if (room != null && room.customer_id.equals(BlockNewApi.getMeId())) {
                isRoomMaster = true;
                vRight.setText("新增");
                vRight.setVisibility(View.VISIBLE);
                vRight.setOnClickListener(v -> GroupNoticeActivity.openActivityForResult(activity, room_id, true, 0));
            }
            else {
                isRoomMaster = false;
            }
            int size = newsfeeds.size();
            if (this.isShow) {
                mList.clear();
            }
            mList.addAll(newsfeeds);
            linearRecyclerView.showList();
            // A short page is taken as the last one. With a page size of 10, for example, a page
            // of 7 bulletins turns on the no-more footer and a page of 10 leaves it off.
            if (size < Filters.pageSize) {
                linearRecyclerView.showNoMore(true);
            }
        }

        @Override
        public void _onError(Throwable e) {
            // On failure, mList is left as it was and the list is redrawn with those items.
            super._onError(e);
            linearRecyclerView.showList();
        }
    }

    class BulletinDeleteSubscriber extends RxSubscriber<Bulletin> {
        final Bulletin target;

        BulletinDeleteSubscriber(int position) {
            super();
            // Runs inside the click listener, so the item is looked up when delete is tapped,
            // before the server replies.
            this.target = mList.get(position);
        }

        @Override
        public void _onNext(Bulletin bulletin) {
            // Removes the deleted row by the item captured when delete was requested, then redraws
            // the list.
            mList.remove(this.target);
            linearRecyclerView.showList();
        }
    }
}
