package org.dalrorix.blocknew.ui.activity.im.redpake;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * Receives the group member count and shows it in vAll.
 */
class RedCreateActivity$2 extends RxSubscriber<Integer> {
    final RedCreateActivity this$0;

    RedCreateActivity$2(RedCreateActivity redCreateActivity) {
        this.this$0 = redCreateActivity;
    }

    @Override
    public void _onNext(Integer integer) {
        this.this$0.memberCount = integer;
        this.this$0.vAll.setText(String.format(this.this$0.getString(R.string.red_group_member_count), Integer.valueOf(this.this$0.memberCount)));
        // The loading indicator is hidden on both success and error, so a failed count does not
        // leave it spinning.
        this.this$0.hintLoading();
    }

    @Override
    public void _onError(Throwable throwable) {
        super._onError(throwable);
        this.this$0.hintLoading();
    }
}
