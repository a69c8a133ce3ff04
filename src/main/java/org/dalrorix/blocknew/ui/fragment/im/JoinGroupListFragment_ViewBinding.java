/*
 * Assigns JoinGroupListFragment's four view fields from the layout by id. Each lookup fails if the
 * view is missing, and each typed lookup also fails if the view has the wrong type. unbind nulls
 * all four fields and can run only once.
 */
package org.dalrorix.blocknew.ui.fragment.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.CustomEmptyView;

public class JoinGroupListFragment_ViewBinding implements Unbinder {
    private JoinGroupListFragment target;

    @UiThread
    public JoinGroupListFragment_ViewBinding(JoinGroupListFragment target, View source) {
        this.target = target;

        target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
        target.customEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'customEmptyView'", CustomEmptyView.class);
        target.vCreateTip = Utils.findRequiredViewAsType(source, R.id.tv_create_tip, "field 'vCreateTip'", TextView.class);
        // vTopTip is taken as a plain View, so no type cast is checked.
        target.vTopTip = Utils.findRequiredView(source, R.id.rl_top_tip, "field 'vTopTip'");
    }

    @Override
    @CallSuper
    public void unbind() {
        JoinGroupListFragment target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycle = null;
        target.customEmptyView = null;
        target.vCreateTip = null;
        target.vTopTip = null;
    }
}
