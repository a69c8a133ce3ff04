/*
 * Connects BulletinListActivity's annotated view fields and its back-icon handler to the views in
 * its layout. The one-argument constructor searches the window's decor view. The two-argument one
 * looks up each view by id, stores it in the activity, and wires bar_left_iv to onClick() through
 * a debouncing listener. unbind undoes this and may run only once.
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

public class BulletinListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, so a second unbind finds null and throws.
     */
    private BulletinListActivity target;
    /**
     * Kept only so that unbind can remove this view's click listener.
     */
    private View barLeftView;

    @UiThread
    public BulletinListActivity_ViewBinding(BulletinListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BulletinListActivity_ViewBinding(BulletinListActivity target, View source) {
        this.target = target;

        target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'linearRecyclerView'", LinearRecyclerView.class);
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
        target.vRight = Utils.findRequiredViewAsType(source, R.id.bar_right_tv, "field 'vRight'", TextView.class);
        // The description string names the member in the error raised when the id is not found in
        // source.
        View barLeftViewRID = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
        this.barLeftView = barLeftViewRID;
        barLeftViewRID.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BulletinListActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linearRecyclerView = null;
        target.vTitle = null;
        target.vRight = null;

        this.barLeftView.setOnClickListener(null);
        this.barLeftView = null;
    }
}
