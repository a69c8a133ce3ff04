/*
 * Binds the two views that BaseSearchListFragment needs. The constructor finds lrv_search and
 * empty_layout in the given root view, checks their types and stores them in the fragment's
 * fields. findRequiredViewAsType throws if either id is missing or has another type. unbind clears
 * both fields and the stored target.
 */
package org.dalrorix.blocknew.ui.fragment.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.CustomEmptyView;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class BaseSearchListFragment_ViewBinding implements Unbinder {
    private BaseSearchListFragment target;

    @UiThread
    public BaseSearchListFragment_ViewBinding(BaseSearchListFragment target, View source) {
        this.target = target;

        target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv_search, "field 'linearRecyclerView'", LinearRecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyView'", CustomEmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseSearchListFragment target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linearRecyclerView = null;
        target.emptyView = null;
    }
}
