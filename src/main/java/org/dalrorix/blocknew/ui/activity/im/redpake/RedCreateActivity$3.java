package org.dalrorix.blocknew.ui.activity.im.redpake;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.dalrorix.blocknew.models.Wallet;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * Receives the user's wallets. The list must hold at least two entries: index 0 is the current and
 * send wallet, index 1 the pay wallet. A shorter list throws IndexOutOfBoundsException.
 */
class RedCreateActivity$3 extends RxSubscriber<ArrayList<Wallet>> {
    final RedCreateActivity this$0;

    RedCreateActivity$3(RedCreateActivity redCreateActivity) {
        this.this$0 = redCreateActivity;
    }

    @Override
    public void _onNext(ArrayList<Wallet> wallets) {
        this.this$0.curWallet = wallets.get(0);
        this.this$0.sendWallet = wallets.get(0);
        this.this$0.payWallet = wallets.get(1);
        // Units are set up before the balance and the type-specific form are initialised.
        this.this$0.initSendUnit();
        this.this$0.initPayUnit();
        this.this$0.setMinUnit();
        this.this$0.allGold = new BigDecimal(this.this$0.curWallet.quantity);
        // Type 0 builds the normal red packet form. Any other value builds the pay form.
        if (this.this$0.type == 0) {
            this.this$0.initNormalRed();
        } else {
            this.this$0.initPayRed();
        }
        this.this$0.hintLoading();
    }
}
