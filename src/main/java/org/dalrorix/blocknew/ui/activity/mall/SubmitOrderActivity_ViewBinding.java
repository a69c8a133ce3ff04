/*
 * Wires SubmitOrderActivity to its layout: the constructor looks up the four required views by id
 * and points the back and submit buttons at target.onClick through debouncing listeners. unbind
 * clears those fields and listeners; a second call throws because target is already null.
 */
package org.dalrorix.blocknew.ui.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

/**
 * 提交订单
 */
public class SubmitOrderActivity_ViewBinding implements Unbinder {
    private SubmitOrderActivity target;

    private View view2131296327;
    private View view2131297737;

    @UiThread
    public SubmitOrderActivity_ViewBinding(SubmitOrderActivity target) {
        // With no root view given, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubmitOrderActivity_ViewBinding(final SubmitOrderActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'tvTitle'", TextView.class);
        target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'linearRecyclerView'", LinearRecyclerView.class);
        target.tvPriceTotal = Utils.findRequiredViewAsType(source, R.id.tvPriceTotal, "field 'tvPriceTotal'", TextView.class);
        target.tvShippingFeeTotal = Utils.findRequiredViewAsType(source, R.id.tvShippingFeeTotal, "field 'tvShippingFeeTotal'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
        view2131296327 = view;
        // The Butterknife debouncing listener drops a second click that lands before the first is
        // handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSubmitOrder, "method 'onClick'");
        view2131297737 = view;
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
        SubmitOrderActivity target = this.target;
        // A null target means unbind already ran; calling it again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.linearRecyclerView = null;
        target.tvPriceTotal = null;
        target.tvShippingFeeTotal = null;

        // Removing the listeners drops their references to the activity along with the stored
        // views.
        view2131296327.setOnClickListener(null);
        view2131296327 = null;
        view2131297737.setOnClickListener(null);
        view2131297737 = null;
    }
}
