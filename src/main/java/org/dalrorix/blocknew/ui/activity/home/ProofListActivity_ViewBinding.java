/*
 * Connects a ProofListActivity to its layout. The constructor looks up the title text, the proof
 * list and the proof count views and stores them in the activity's fields. It then attaches a
 * click listener to four views, and each listener forwards to the activity's single onClick
 * method. The clicked views are kept in fields so that unbind can later detach their listeners and
 * drop every reference, after which the binding cannot be used again.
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

public class ProofListActivity_ViewBinding implements Unbinder {
    private ProofListActivity target;

    /**
     * The four view fields hold the clicked views only so that unbind can remove their listeners;
     * nothing else in this class reads them.
     */
    private View view2131296327;

    private View view2131296373;

    private View view2131296436;

    private View view2131296589;

    @UiThread
    public ProofListActivity_ViewBinding(ProofListActivity target) {
        // The activity window's decor view is the lookup root, so every lookup searches the whole
        // window content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProofListActivity_ViewBinding(final ProofListActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails at bind time if the id is missing or the view has another
        // type, rather than leaving the field null.
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
        target.linearRecyclerView = Utils.findRequiredViewAsType(source, R.id.lrv_proof, "field 'linearRecyclerView'", LinearRecyclerView.class);
        target.vProofCount = Utils.findRequiredViewAsType(source, R.id.tv_proofCount, "field 'vProofCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
        view2131296327 = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession. The same
        // activity method receives all four clicks, with the clicked view as its argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_buy, "method 'onClick'");
        view2131296373 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_use, "method 'onClick'");
        view2131296436 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.empty_top, "method 'onClick'");
        view2131296589 = view;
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
        ProofListActivity target = this.target;
        // A second unbind call fails here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vTitle = null;
        target.linearRecyclerView = null;
        target.vProofCount = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // call back into the activity.
        view2131296327.setOnClickListener(null);
        view2131296327 = null;
        view2131296373.setOnClickListener(null);
        view2131296373 = null;
        view2131296436.setOnClickListener(null);
        view2131296436 = null;
        view2131296589.setOnClickListener(null);
        view2131296589 = null;
    }
}
