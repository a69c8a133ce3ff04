/*
 * Receives a wallet list for a RedChooseCoinTypeDialog. Each result replaces the contents of the
 * dialog's mWallets and refreshes its adapter, and each subscription is added to the dialog's
 * compositeDisposable so the dialog can cancel it.
 */
package org.dalrorix.blocknew.ui.dialog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.dalrorix.blocknew.models.Wallet;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

class RedChooseCoinTypeSubscriber extends RxSubscriber<ArrayList<Wallet>> {
    final RedChooseCoinTypeDialog dialog;

    RedChooseCoinTypeSubscriber(RedChooseCoinTypeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void _onNext(ArrayList<Wallet> wallets) {
        dialog.mWallets.clear();
        dialog.mWallets.addAll(wallets);
        dialog.adapter.notifyDataSetChanged();
    }

    @Override
    public void _onSubscribe(Disposable disposable) {
        super._onSubscribe(disposable);
        dialog.compositeDisposable.add(disposable);
    }
}
