/*
 * Binds SplashActivity's ivBanner as an ImageView found under a root view, and clears it again on
 * unbind.
 */
package org.dalrorix.blocknew.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        // Without an explicit root, the window's decor view is searched, so the layout must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.ivBanner = Utils.findRequiredViewAsType(source, R.id.ivBanner, "field 'ivBanner'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // Each binding can be undone once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBanner = null;
    }
}
