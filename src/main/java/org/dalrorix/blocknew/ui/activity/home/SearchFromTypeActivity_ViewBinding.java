/*
 * Binds the search activity's views by id, assigning etSearch and vDel and routing clicks on the
 * delete, back and search views to its onClick; unbind undoes all of it. The one-argument
 * constructor uses the window's decor view as the source, so the activity's content must already
 * be set when it runs.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class SearchFromTypeActivity_ViewBinding implements Unbinder {
    private SearchFromTypeActivity target;

    /**
     * The clicked views are kept only so unbind can detach their listeners.
     */
    private View view2131296812;
    private View view2131296761;
    private View view2131297719;

    @UiThread
    public SearchFromTypeActivity_ViewBinding(SearchFromTypeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchFromTypeActivity_ViewBinding(final SearchFromTypeActivity target, View source) {
        this.target = target;

        View view;
        // Butter Knife's required lookups throw if the id is missing or the view has another type,
        // naming the field in the message.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_del, "field 'vDel' and method 'onClick'");
        target.vDel = Utils.castView(view, R.id.iv_del, "field 'vDel'", ImageView.class);
        view2131296812 = view;
        // The debouncing listener ignores repeated clicks in quick succession before passing the
        // view on to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
        view2131296761 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSearch, "method 'onClick'");
        view2131297719 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchFromTypeActivity target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;
        target.vDel = null;

        view2131296812.setOnClickListener(null);
        view2131296812 = null;
        view2131296761.setOnClickListener(null);
        view2131296761 = null;
        view2131297719.setOnClickListener(null);
        view2131297719 = null;
    }
}
