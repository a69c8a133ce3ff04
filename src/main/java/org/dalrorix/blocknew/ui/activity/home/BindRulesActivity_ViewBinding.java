/*
 * Binds BindRulesActivity's title and four rule TextViews from the layout, and wires the title-bar
 * back icon to its onClick through a debouncing listener. unbind clears the fields and detaches
 * that listener, and throws if called a second time.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class BindRulesActivity_ViewBinding implements Unbinder {
    private BindRulesActivity target;

    /**
     * The back icon has no field in the activity, so it is held only here, for removing its
     * listener on unbind.
     */
    private View barLeftIvView;

    @UiThread
    public BindRulesActivity_ViewBinding(BindRulesActivity target) {
        // Uses the activity window's decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindRulesActivity_ViewBinding(final BindRulesActivity target, View view) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not a TextView.
        target.vTitle = Utils.findRequiredViewAsType(view, R.id.bar_title, "field 'vTitle'",
                TextView.class);
        target.vRules1 = Utils.findRequiredViewAsType(view, R.id.tv_rules_1, "field 'vRules1'",
                TextView.class);
        target.vRules2 = Utils.findRequiredViewAsType(view, R.id.tv_rules_2, "field 'vRules2'",
                TextView.class);
        target.vRules3 = Utils.findRequiredViewAsType(view, R.id.tv_rules_3, "field 'vRules3'",
                TextView.class);
        target.vRules4 = Utils.findRequiredViewAsType(view, R.id.tv_rules_4, "field 'vRules4'",
                TextView.class);

        // The description names only the method, since no field receives this view.
        View view1 = Utils.findRequiredView(view, R.id.bar_left_iv, "method 'onClick'");
        barLeftIvView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindRulesActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vTitle = null;
        target.vRules1 = null;
        target.vRules2 = null;
        target.vRules3 = null;
        target.vRules4 = null;

        barLeftIvView.setOnClickListener(null);
        barLeftIvView = null;
    }
}
