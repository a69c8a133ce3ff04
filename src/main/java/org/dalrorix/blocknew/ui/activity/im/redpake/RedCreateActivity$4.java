package org.dalrorix.blocknew.ui.activity.im.redpake;

import java.util.ArrayList;

import org.dalrorix.blocknew.models.Wallet;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * Reloads the wallet list after a change.
 */
class RedCreateActivity$4 extends RxSubscriber<ArrayList<Wallet>> {
    final RedCreateActivity this$0;

    RedCreateActivity$4(RedCreateActivity redCreateActivity) {
        this.this$0 = redCreateActivity;
    }

    @Override
    public void _onNext(ArrayList<Wallet> wallets) {
        this.this$0.hintLoading();
        // The member count text is cleared before the wallet views are rebuilt from the new list.
        this.this$0.vAll.setText("");
        this.this$0.initWalletView(wallets);
    }
}
