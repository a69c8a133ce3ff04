package org.dalrorix.blocknew.ui.activity.home;

import android.view.View;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Bulletin;
import org.dalrorix.blocknew.ui.activity.im.GroupNoticeActivity;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * Receives one page of bulletins for loadData. isShow decides whether the page replaces the list
 * or is appended to it.
 */
class BulletinListActivity$1 extends RxSubscriber<ArrayList<Bulletin>> {
    final BulletinListActivity outer;
    final boolean isShow;

    BulletinListActivity$1(BulletinListActivity activity, boolean isShow) {
        super();
        this.outer = activity;
        this.isShow = isShow;
    }

    @Override
    public void _onNext(ArrayList<Bulletin> newsfeeds){
        // The owner check runs on every page, so isRoomMaster and the add button follow the room
        // fetched in the same request.
        if (this.outer.room != null && this.outer.room.customer_id.equals(BlockNewApi.getMeId())) {
            this.outer.isRoomMaster = true;
            this.outer.vRight.setText("新增");
            this.outer.vRight.setVisibility(View.VISIBLE);
            this.outer.vRight.setOnClickListener(v -> GroupNoticeActivity.openActivityForResult(outer.activity, outer.room_id, true, 0));
        }
        else {
            this.outer.isRoomMaster = false;
        }
        int size = newsfeeds.size();
        if (this.isShow) {
            this.outer.mList.clear();
        }
        this.outer.mList.addAll(newsfeeds);
        this.outer.linearRecyclerView.showList();
        // A page shorter than Filters.pageSize is treated as the last one, so paging stops.
        if (size < Filters.pageSize) {
            this.outer.linearRecyclerView.showNoMore(true);
        }
    }

    @Override
    public void _onError(Throwable e) {
        super._onError(e);
        // The list is shown on failure too, so the loading state still ends.
        this.outer.linearRecyclerView.showList();
    }
}
