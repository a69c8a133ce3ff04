/*
 * Binds AboutActivity's views and its back-icon click. The constructor looks up each view in the
 * given root and stores it in the activity's fields, and unbind undoes all of it. The one-argument
 * constructor uses the window's decor view as that root, so it can find the views only after the
 * activity's content has been set.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    private View barLeftView;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given class; the
        // quoted text names the field in that error.
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
        target.vIcon = Utils.findRequiredViewAsType(source, R.id.about_icon, "field 'vIcon'", ImageView.class);
        target.vVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'vVersion'", TextView.class);
        target.vAbout = Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'vAbout'", TextView.class);
        target.vMail = Utils.findRequiredViewAsType(source,R.id.service_mail,"field 'vMail'",TextView.class);
        target.aboutCompanyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'aboutCompanyName'", TextView.class);

        barLeftView = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onClick'");
        // The debouncing listener drops a click that arrives before the previous one has finished
        // being handled, so a quick double tap on back reaches onClick once.
        barLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // target is cleared on the first call, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vTitle = null;
        target.vIcon = null;
        target.vVersion = null;
        target.vAbout = null;
        target.vMail = null;
        target.aboutCompanyName = null;

        // Removing the listener drops the anonymous class that refers to the activity, so the view
        // no longer keeps the activity reachable.
        barLeftView.setOnClickListener(null);
        barLeftView = null;
    }
}
