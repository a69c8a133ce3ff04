/*
 * Binds GoodsSortListFragment's mRecyclerView to the recycler_view view in the given root, and
 * fails if that view is missing or is not a RecyclerView. unbind clears the field and drops the
 * target, so calling unbind a second time throws IllegalStateException.
 */
package org.dalrorix.blocknew.ui.fragment.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class GoodsSortListFragment_ViewBinding implements Unbinder {
    private GoodsSortListFragment target;

    @UiThread
    public GoodsSortListFragment_ViewBinding(GoodsSortListFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsSortListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
