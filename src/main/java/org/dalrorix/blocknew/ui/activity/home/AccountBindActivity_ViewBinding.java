/*
 * Binds AccountBindActivity's views and routes four clicks to its onClick: the right bar icon, the
 * phone row, the WeChat row and the back icon. The constructor stores each looked-up view in the
 * activity's package-visible fields. It also keeps its own reference to every clickable view, so
 * unbind can clear both the fields and the listeners. The one-argument form searches the window's
 * decor view, which holds the content only after the activity has set it.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class AccountBindActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, and that null is what makes a second unbind throw.
     */
    private AccountBindActivity target;

    /**
     * These four references exist so unbind can still remove the listeners after the activity's
     * fields have been nulled.
     */
    private View barRightView;
    private View btnPhoneView;
    private View btnWxView;
    private View barLeftView;

    @UiThread
    public AccountBindActivity_ViewBinding(AccountBindActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountBindActivity_ViewBinding(final AccountBindActivity target, View source) {
        this.target = target;

        target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
        // One lookup serves both a field and a click. The view is found once, cast to ImageView
        // for the field, and given the listener; the message names both uses, so an error about a
        // missing id points at each.
        View view = Utils.findRequiredView(source, R.id.bar_right_iv, "field 'vRightImage' and method 'onClick'");
        target.vRightImage = Utils.castView(view, R.id.bar_right_iv, "field 'vRightImage'", ImageView.class);
        barRightView = view;
        // Every listener forwards to the same onClick, which picks the action from the clicked
        // view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.vBindPhone = Utils.findRequiredViewAsType(source, R.id.bind_phone, "field 'vBindPhone'", TextView.class);
        target.vBindWx = Utils.findRequiredViewAsType(source, R.id.bind_weixin, "field 'vBindWx'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_phone, "field 'vBtnPhone' and method 'onClick'");
        // The rows are stored as plain View, so no cast is needed here.
        target.vBtnPhone = view;
        btnPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_weixin, "field 'vBtnWx' and method 'onClick'");
        target.vBtnWx = view;
        btnWxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.vRules1 = Utils.findRequiredViewAsType(source, R.id.tv_rules_1, "field 'vRules1'", TextView.class);
        target.vRules2 = Utils.findRequiredViewAsType(source, R.id.tv_rules_2, "field 'vRules2'", TextView.class);
        target.vRules3 = Utils.findRequiredViewAsType(source, R.id.tv_rules_3, "field 'vRules3'", TextView.class);
        target.vRules4 = Utils.findRequiredViewAsType(source, R.id.tv_rules_4, "field 'vRules4'", TextView.class);

        barLeftView = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
        barLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AccountBindActivity target = this.target;
        // target is cleared before anything else, so even if a later step in unbind fails, the
        // binding stays marked as cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vTitle = null;
        target.vRightImage = null;
        target.vBindPhone = null;
        target.vBindWx = null;
        target.vBtnPhone = null;
        target.vBtnWx = null;
        target.vRules1 = null;
        target.vRules2 = null;
        target.vRules3 = null;
        target.vRules4 = null;

        // Each clickable view loses its listener, whose anonymous class refers to the activity,
        // before this class drops its own reference to the view.
        barRightView.setOnClickListener(null);
        barRightView = null;
        btnPhoneView.setOnClickListener(null);
        btnPhoneView = null;
        btnWxView.setOnClickListener(null);
        btnWxView = null;
        barLeftView.setOnClickListener(null);
        barLeftView = null;
    }
}
