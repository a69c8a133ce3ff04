/*
 * Connects a SearchFriendLocalDataListActivity to its layout by filling its recycler view and
 * title fields and sending clicks on the left button to the activity's onClick. unbind clears
 * those fields and the button's listener and may run only once; calling it again throws an
 * IllegalStateException.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class SearchFriendLocalDataListActivity_ViewBinding implements Unbinder {
    private SearchFriendLocalDataListActivity target;

    private View view2131296400;

    @UiThread
    public SearchFriendLocalDataListActivity_ViewBinding(SearchFriendLocalDataListActivity target) {
        // The window's decor view is the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchFriendLocalDataListActivity_ViewBinding(final SearchFriendLocalDataListActivity target, View source) {
        this.target = target;

        View view;
        // These lookups fail at once if a view is missing or has the wrong type, instead of
        // leaving the field null.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'vTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        // Stored so that unbind can detach the listener.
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
        SearchFriendLocalDataListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.vTitle = null;

        view2131296400.setOnClickListener(null);
        view2131296400 = null;
    }
}
