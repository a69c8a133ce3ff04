/*
 * Connects WithdrawPasswordCreateActivity to its layout. Each field is looked up by ID under a
 * root view and cast to its declared type, the three clickable views get listeners that forward to
 * the Activity's onClick, and the two colour fields are resolved from resources. unbind undoes
 * this by clearing the view fields and detaching the listeners, and may run only once.
 */
package org.dalrorix.blocknew.wallet.ui;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.VerifyCodeView;

public class WithdrawPasswordCreateActivity_ViewBinding implements Unbinder {
    private WithdrawPasswordCreateActivity target;

    /**
     * Kept only so unbind can remove the click listeners from these views.
     */
    private View tvSendView;
    private View sendButtonView;
    private View barLeftIvView;

    @UiThread
    public WithdrawPasswordCreateActivity_ViewBinding(WithdrawPasswordCreateActivity target) {
        // With only the Activity given, views are searched under its window's decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawPasswordCreateActivity_ViewBinding(final WithdrawPasswordCreateActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException when the ID is missing or the view
        // has another type, so a layout that drops one of these IDs fails here at bind time.
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
        target.verifyCodeView0 = Utils.findRequiredViewAsType(source, R.id.verify_code_view_0, "field 'verifyCodeView0'", VerifyCodeView.class);
        target.verifyCodeView1 = Utils.findRequiredViewAsType(source, R.id.verify_code_view_1, "field 'verifyCodeView1'", VerifyCodeView.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'onClick'");
        target.tvSend = Utils.castView(view, R.id.tvSend, "field 'tvSend'", TextView.class);
        tvSendView = view;
        // DebouncingOnClickListener drops clicks arriving before the main thread has handled the
        // previous one, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.send_button, "field 'button' and method 'onClick'");
        target.button = Utils.castView(view, R.id.send_button, "field 'button'", Button.class);
        sendButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        // The back icon has no field on the Activity; only its click is bound.
        view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
        barLeftIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        Context context = source.getContext();
        // Colours are resolved once here, so grey and red keep these values for the Activity's
        // life.
        target.grey = ContextCompat.getColor(context, R.color.c_999);
        target.red = ContextCompat.getColor(context, R.color.red);
    }

    @Override
    @CallSuper
    public void unbind() {
        WithdrawPasswordCreateActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vTitle = null;
        target.verifyCodeView0 = null;
        target.verifyCodeView1 = null;
        target.etCode = null;
        target.tvSend = null;
        target.button = null;

        tvSendView.setOnClickListener(null);
        tvSendView = null;
        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
        barLeftIvView.setOnClickListener(null);
        barLeftIvView = null;
    }
}
