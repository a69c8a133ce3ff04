/*
 * Gives every screen one lifecycle: onCreate registers it with ActivityCollector, runs
 * beforeContentView, inflates getLayoutId, binds views with ButterKnife, then calls initIntent and
 * initView, and onDestroy undoes each of these steps. Subclasses share its loading dialog and its
 * CompositeDisposable. An RxBus subscription is dropped on destroy only if registerRxBus was
 * called.
 */
package org.dalrorix.blocknew.ui.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.dalrorix.blocknew.ActivityCollector;
import org.dalrorix.blocknew.ui.dialog.LoadingDialog;
import org.dalrorix.blocknew.utils.bus.RxBus;

/**
 * Base for screens: sets the layout, binds views with ButterKnife, then runs initIntent and
 * initView; tracks RxBus registration, disposables and the loading dialog. BaseFragment is its
 * fragment counterpart.
 */
public abstract class BaseActivity extends RxFragmentActivity {
    public String TAG = getClass().getSimpleName();
    /**
     * Points at this screen from onCreate on, so lambdas and dialogs in subclasses can pass it as
     * a context; it is null before that.
     */
    public BaseActivity activity;
    public CompositeDisposable disposables = new CompositeDisposable();
    private Unbinder bind;
    private LoadingDialog loadingDialog;
    /**
     * Set only by registerRxBus and never cleared, so onDestroy unsubscribes just the screens that
     * registered.
     */
    private boolean isRegisterRxBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        ActivityCollector.addActivity(this);
        // Runs before setContentView; it is the one hook a subclass gets ahead of inflation.
        beforeContentView();
        setContentView(getLayoutId());
        // Must follow setContentView, because ButterKnife looks the bound views up in the inflated
        // layout.
        bind = ButterKnife.bind(this);
        // The intent is read before the views are set up; loadData is left to each screen.
        initIntent();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog before the window goes away; does nothing if the dialog was never
        // created.
        hintLoading();
        dispose();
        if (isRegisterRxBus) {
            RxBus.getInstance().unSubscribe(this);
        }
        if (bind != null) {
            bind.unbind();
        }
        ActivityCollector.removeActivity(this);
    }

    public void beforeContentView() {
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initIntent();

    protected abstract void initView();

    public void loadData() {
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // A dialog that is already showing, or a screen that is finishing, is left alone; the
        // dialog is created once and reused.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hintLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A disposed CompositeDisposable disposes anything added later at once, so a fresh one
     * replaces it and addDispoable keeps working.
     */
    public void dispose() {
        disposables.dispose();
        disposables = new CompositeDisposable();
    }

    public void addDispoable(Disposable disposable) {
        disposables.add(disposable);
    }

    public <T> void registerRxBus(final Class<T> eventType, Consumer<T> consumer) {
        RxBus.getInstance().registerRxBus(this, eventType, consumer);
        isRegisterRxBus = true;
    }
}
