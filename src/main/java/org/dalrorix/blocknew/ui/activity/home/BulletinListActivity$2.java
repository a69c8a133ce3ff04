package org.dalrorix.blocknew.ui.activity.home;

import org.dalrorix.blocknew.models.Bulletin;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

class BulletinListActivity$2 extends RxSubscriber<Bulletin> {
    final BulletinListActivity outer;
    final int position;
    final Object target;

    BulletinListActivity$2(BulletinListActivity activity, int position) {
        super();
        this.outer = activity;
        this.position = position;
        this.target = activity.mList.get(position);
    }

    @Override
    public void _onNext(Bulletin bulletin) {
        // Removes the deleted row by the item captured when delete was requested, then redraws
        // the list.
        this.outer.mList.remove(this.target);
        this.outer.linearRecyclerView.showList();
    }
}
