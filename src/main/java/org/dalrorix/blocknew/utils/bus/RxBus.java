/*
 * Process-wide event bus. post pushes any object into one serialized PublishSubject, and
 * subscribers receive only the events of the class they asked for that arrive after they
 * subscribe. registerRxBus subscribes a handler and files its Disposable under the owner's
 * toString() key. unregisterRxBus disposes every subscription filed under that key, so callers
 * pair the two calls with the same owner object.
 */
package org.dalrorix.blocknew.utils.bus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;

public class RxBus {
    //用于存放订阅者
    private HashMap<String,CompositeDisposable> mSubscriptionMap;

    //主题
    // toSerialized method made bus thread safe
    private final Subject<Object> mSubject = PublishSubject.create().toSerialized();
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile RxBus mRxBus;

    public static RxBus getInstance() {
        if (mRxBus == null) {
            synchronized (RxBus.class) {
                if (mRxBus == null) {
                    mRxBus = new RxBus();
                }
            }
        }
        return mRxBus;
    }

    /**
     * 提供一个新的事件
     * @param o
     */
    public void post(Object o) {
        mSubject.onNext(o);
    }

    /**
     * 根据传递的 eventType 类型返回特定类型的 被观察者 可观察对象
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType passes instances of eventType and of its subclasses, and drops everything else.
        return mSubject.ofType(eventType);
    }

    /**
     * 使用订阅
     */
    public <T> Disposable doSubscribe(Class<T> type, Consumer<T> next, Consumer<Throwable> error) {
        // Subscription work runs on the IO scheduler, and handlers are called on the Android main
        // thread.
        return toObservable(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next,error);
    }

    /**
     * 判断是否有订阅者
     */
    public boolean hasObservers() {
        return mSubject.hasObservers();
    }
    /**
     * 添加订阅者
     */
    public void addSubscription(Object o, Disposable disposable){
        if (mSubscriptionMap == null) {
            mSubscriptionMap = new HashMap<>();
        }
        // Owners with equal toString() share one group, so unsubscribing one of them disposes the
        // other's handlers too.
        String key = o.toString();
        if (mSubscriptionMap.get(key) != null) {
            mSubscriptionMap.get(key).add(disposable);
        } else {
            CompositeDisposable disposables = new CompositeDisposable();
            disposables.add(disposable);
            mSubscriptionMap.put(key, disposables);
        }
    }

    /**
     * 取消订阅
     */
    public void unSubscribe(Object o){
        if (mSubscriptionMap == null) {
            return;
        }
        String key = o.toString();
        if (!mSubscriptionMap.containsKey(key)){
            return;
        }

        if (mSubscriptionMap.get(key) != null) {
            mSubscriptionMap.get(key).dispose();
        }
        mSubscriptionMap.remove(key);
    }

    public <T> void registerRxBus(Object o,Class<T> eventType, Consumer<T> t) {
        // The error handler only prints the stack trace; under RxJava rules the subscription ends
        // after an error, so later events no longer reach this handler.
        Disposable disposable = mRxBus.doSubscribe(eventType, t, e -> {
            e.printStackTrace();
        });
        mRxBus.addSubscription(o,disposable);
    }

    public void unregisterRxBus(Object o) {
        mRxBus.unSubscribe(o);
    }


}
