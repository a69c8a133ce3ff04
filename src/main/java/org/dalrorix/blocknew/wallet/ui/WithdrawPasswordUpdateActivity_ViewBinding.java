/*
 * Binds WithdrawPasswordUpdateActivity's views by id into its fields. Clicks on the back icon and
 * on the send button both go to the activity's single onClick, with the clicked view. Binding has
 * to happen after the layout is set, since every lookup requires its view. unbind may run only
 * once; it clears the fields and listeners so the activity's views are released.
 */
package org.dalrorix.blocknew.wallet.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.VerifyCodeView;

public class WithdrawPasswordUpdateActivity_ViewBinding implements Unbinder {
    private WithdrawPasswordUpdateActivity target;

    private View barLeftIvView;
    private View sendButtonView;

    @UiThread
    public WithdrawPasswordUpdateActivity_ViewBinding(WithdrawPasswordUpdateActivity target) {
        // Uses the window's decor view as the root, so every id is looked up across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawPasswordUpdateActivity_ViewBinding(final WithdrawPasswordUpdateActivity target, View source) {
        this.target = target;

        View view;
        // A missing id, or a view of another class, throws at once; the quoted text names the
        // field in that error.
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
        target.oldCode = Utils.findRequiredViewAsType(source, R.id.old, "field 'oldCode'", VerifyCodeView.class);
        target.newCode0 = Utils.findRequiredViewAsType(source, R.id.new0, "field 'newCode0'", VerifyCodeView.class);
        target.newCode1 = Utils.findRequiredViewAsType(source, R.id.new1, "field 'newCode1'", VerifyCodeView.class);
        view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
        barLeftIvView = view;
        // DebouncingOnClickListener drops clicks that arrive before the main looper's next turn,
        // so a double tap sends one onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.send_button, "method 'onClick'");
        // The view is kept so that unbind can remove its listener.
        sendButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WithdrawPasswordUpdateActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vTitle = null;
        target.oldCode = null;
        target.newCode0 = null;
        target.newCode1 = null;

        // Clearing the listeners drops the anonymous classes that still refer to the activity.
        barLeftIvView.setOnClickListener(null);
        barLeftIvView = null;
        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
    }
}
