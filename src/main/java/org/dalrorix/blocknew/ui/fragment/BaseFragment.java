/*
 * Provides the shared fragment lifecycle for the app's screens. The layout named by getLayoutResId
 * is inflated once and kept in parentView; on each view creation it is bound with ButterKnife and
 * then initView and setListener run. The matching teardown happens in onDestroyView: the bindings
 * are released, any RxBus subscription made through registerRxBus is dropped, and the cached view
 * is detached from its parent so it can be reused. RxJava subscriptions can be collected in
 * disposables and released together through dispose.
 */
package org.dalrorix.blocknew.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.common.Logger;

public abstract class BaseFragment extends RxFragment {
    protected View parentView;
    private Unbinder bind;
    public Context context;
    public BaseActivity activity;
    public CompositeDisposable disposables;
    protected boolean isFirst = true;
    private boolean isRegisterRxBus;

    public BaseFragment() {
        context = getContext();
        disposables = new CompositeDisposable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // parentView survives onDestroyView, so a fragment whose view is recreated reuses the same
        // inflated tree instead of inflating again.
        if (parentView == null) {
            parentView = inflater.inflate(getLayoutResId(), container, false);
        }
        //绑定到butterknife
        bind = ButterKnife.bind(this, parentView);
        // Runs after binding, so initView and setListener in subclasses can use their bound
        // fields.
        finishCreateView();
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void finishCreateView() {
        initView();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bind != null) {
            bind.unbind();
        }

        if (isRegisterRxBus) {
            RxBus.getInstance().unSubscribe(this);
        }

        // The cached view must be removed from its old container, because adding a view that still
        // has a parent throws IllegalStateException when it is returned from onCreateView again.
        if (parentView != null && parentView.getParent() != null) {
            ((ViewGroup) parentView.getParent()).removeView(parentView);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be a BaseActivity; any other activity makes this cast throw
        // ClassCastException.
        this.activity = (BaseActivity) activity;
        this.context = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    /**
     * A CompositeDisposable that has been disposed also disposes anything added to it later, so a
     * fresh one replaces it and addDisposable keeps working afterwards.
     */
    protected void dispose() {
        Logger.e("BaseFragment","---->dispose");
        disposables.dispose();
        disposables.clear();
        disposables = new CompositeDisposable();
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Setting the flag makes onDestroyView unsubscribe this fragment from RxBus. Without it, the
     * subscription would outlive the view.
     */
    protected <T> void registerRxBus(final Class<T> eventType, Consumer<T> consumer) {
        RxBus.getInstance().registerRxBus(this, eventType, consumer);
        isRegisterRxBus = true;
    }

    protected void initView() {
    }

    /**
     * BaseFragment never calls this itself; LazyFragment calls it once the fragment is both
     * created and visible.
     */
    protected void initData() {
    }

    protected void setListener() {
    }

    @LayoutRes
    public abstract int getLayoutResId();

}
