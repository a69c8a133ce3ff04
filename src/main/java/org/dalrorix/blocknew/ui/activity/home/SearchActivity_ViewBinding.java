/*
 * Connects a SearchActivity to its layout: it stores the recycler view in the activity's field and
 * sends clicks on the left button to the activity's onClick. unbind undoes this once by clearing
 * the field and the button's listener; a second call throws an IllegalStateException.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.LinearRecyclerView;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    private View view2131296400;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // The window's decor view is the lookup root, so the lookups search the whole activity
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv, "field 'linearRecyclerView'", LinearRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        // Kept only so that unbind can remove this listener.
        view2131296400 = view;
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
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linearRecyclerView = null;

        view2131296400.setOnClickListener(null);
        view2131296400 = null;
    }
}
