/*
 * Binds the feedback screen's views to FeedbackActivity through Butter Knife. The two-argument
 * constructor finds the phone input, the details input and the remaining-count text, and stores
 * them in the activity's fields. It also sends clicks on the back icon and the confirm button to
 * the activity's single onClick. unbind must run once; afterwards the fields are null and both
 * listeners are removed.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a second unbind call is detected.
     */
    private FeedbackActivity target;

    private View barLeftIvView;
    private View btnSureView;

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        // With no source given, views are searched in the whole window's decor view, so the
        // activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        View view;
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        target.mEtDetails = Utils.findRequiredViewAsType(source, R.id.et_details, "field 'mEtDetails'", EditText.class);
        target.mTvSurplus = Utils.findRequiredViewAsType(source, R.id.tv_surplus, "field 'mTvSurplus'", TextView.class);
        // Only the click handler needs this view, so the reference is kept solely to remove the
        // listener in unbind.
        view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
        barLeftIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClick'");
        btnSureView = view;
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
        FeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so any later call throws at the check above.
        this.target = null;

        target.mEtPhone = null;
        target.mEtDetails = null;
        target.mTvSurplus = null;

        barLeftIvView.setOnClickListener(null);
        barLeftIvView = null;
        btnSureView.setOnClickListener(null);
        btnSureView = null;
    }
}
