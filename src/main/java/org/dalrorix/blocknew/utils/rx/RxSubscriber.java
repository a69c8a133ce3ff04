/*
 * Base Observer whose subclasses only have to implement _onNext. Errors are logged, passed to the
 * overridable _onError and then printed; completion is ignored; and the subscription's Disposable
 * is offered to an optional _onSubscribe hook.
 */
package org.dalrorix.blocknew.utils.rx;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.MyException;
import org.dalrorix.blocknew.utils.common.ToastUtil;

public abstract class RxSubscriber<T> implements Observer<T> {
    @Override
    public void onSubscribe(@NonNull Disposable d) {
        _onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        Logger.e("RxSubscriber onError", e.getMessage());
        _onError(e);
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }

    public abstract void _onNext(T t);

    public void _onError(Throwable e) {
        // Only MyException messages reach the user. The message is moved to the main thread before
        // ToastUtil shows it, so this works whichever thread the error arrived on.
        if (e instanceof MyException)
            Observable.just(e.getMessage())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> ToastUtil.show(s));
    }

    public void _onSubscribe(Disposable d) {

    }

}
