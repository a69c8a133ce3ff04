package org.dalrorix.blocknew.ui.activity.home;

import org.dalrorix.blocknew.models.Bulletin;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

class BulletinListActivity$2 extends RxSubscriber<Bulletin> {
    final BulletinListActivity outer;
    final int position;

    BulletinListActivity$2(BulletinListActivity activity, int position) {
        super();
        this.outer = activity;
        this.position = position;
    }

    @Override
    public void _onNext(Bulletin bulletin) {
        // Removes the deleted row by the index captured when its button was bound, then redraws
        // the list.
        this.outer.mList.remove(this.position);
        this.outer.linearRecyclerView.showList();
    }
}
