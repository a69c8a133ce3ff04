/*
 * Connects MyTokenActivity to its layout. The constructor looks up the required views, assigns
 * them to the activity's fields, and sends clicks from the two tabs, the back icon and the issue
 * button through DebouncingOnClickListener to the activity's onClick. unbind reverses this: it
 * clears the fields and listeners, and then the binding can't be used again.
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
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class MyTokenActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value means the binding is already released.
     */
    private MyTokenActivity target;

    /**
     * The clickable views are kept so that unbind can remove their listeners.
     */
    private View tab1View;
    private View tab2View;
    private View barLeftIvView;
    private View issueBtnView;

    @UiThread
    public MyTokenActivity_ViewBinding(MyTokenActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyTokenActivity_ViewBinding(final MyTokenActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an exception naming the field when the id is missing
        // from the layout, so a layout change surfaces here rather than as a null field later.
        target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'linearRecyclerView'", LinearRecyclerView.class);
        target.barTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'barTitle'", TextView.class);
        // The tab views are both assigned to activity fields and registered for clicks; the
        // description string names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.tab_1, "field 'tvTab_1' and method 'onClick'");
        target.tvTab_1 = Utils.castView(view, R.id.tab_1, "field 'tvTab_1'", TextView.class);
        tab1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_2, "field 'tvTab_2' and method 'onClick'");
        target.tvTab_2 = Utils.castView(view, R.id.tab_2, "field 'tvTab_2'", TextView.class);
        tab2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.vTab_line_1 = Utils.findRequiredView(source, R.id.tab_line_1, "field 'vTab_line_1'");
        target.vTab_line_2 = Utils.findRequiredView(source, R.id.tab_line_2, "field 'vTab_line_2'");
        // The back icon and the issue button are only listened to, with no activity field, so only
        // the local reference is kept.
        view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
        barLeftIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.issue_btn, "method 'onClick'");
        issueBtnView = view;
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
        MyTokenActivity target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linearRecyclerView = null;
        target.barTitle = null;
        target.tvTab_1 = null;
        target.tvTab_2 = null;
        target.vTab_line_1 = null;
        target.vTab_line_2 = null;

        // Removing the listeners stops the views from holding the activity through the target
        // reference.
        tab1View.setOnClickListener(null);
        tab1View = null;
        tab2View.setOnClickListener(null);
        tab2View = null;
        barLeftIvView.setOnClickListener(null);
        barLeftIvView = null;
        issueBtnView.setOnClickListener(null);
        issueBtnView = null;
    }
}
