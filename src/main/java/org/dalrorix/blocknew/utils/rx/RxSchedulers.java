/*
 * Supplies transformers for compose() that put the subscription work on a background scheduler and
 * deliver results on the Android main thread.
 */
package org.dalrorix.blocknew.utils.rx;

import io.reactivex.MaybeTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switches for compose(): the work runs on a background scheduler and its results arrive on
 * the main thread.
 */
public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> io_main() {
        // subscribeOn sets where the upstream work starts, wherever compose sits in the chain.
        // observeOn moves only what follows it onto the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> MaybeTransformer<T, T> maybe_new_main() {
        // newThread makes a separate thread for each subscription instead of reusing the io pool.
        return upstream -> upstream.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }
}
