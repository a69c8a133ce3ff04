/*
 * Connects CreateBusinessFragment's view fields to the views in the inflated layout by id. It also
 * routes clicks on the logo button to target.onClick. The constructor does all lookups at once on
 * the UI thread, and unbind releases the fields and the click listener.
 */
package org.dalrorix.blocknew.ui.fragment.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class CreateBusinessFragment_ViewBinding implements Unbinder {
    private CreateBusinessFragment target;

    /**
     * Kept so that unbind can remove the click listener it installed.
     */
    private View btnLogoView;

    @UiThread
    public CreateBusinessFragment_ViewBinding(final CreateBusinessFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup requires the view: a missing id or a wrong type fails with the given
        // description, which names the field.
        target.editUnit = Utils.findRequiredViewAsType(source, R.id.ed_unit, "field 'editUnit'", EditText.class);
        target.editContact = Utils.findRequiredViewAsType(source, R.id.ed_contact, "field 'editContact'", EditText.class);
        target.editName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'editName'", EditText.class);
        target.editWeb = Utils.findRequiredViewAsType(source, R.id.ed_web, "field 'editWeb'", EditText.class);
        target.editAddress = Utils.findRequiredViewAsType(source, R.id.ed_address, "field 'editAddress'", EditText.class);
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'editPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_logo, "field 'btnLogo' and method 'onClick'");
        target.btnLogo = Utils.castView(view, R.id.btn_logo, "field 'btnLogo'", TextView.class);
        btnLogoView = view;
        // The debouncing listener ignores rapid repeated clicks, so the permission request is not
        // fired twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateBusinessFragment target = this.target;
        // Unbinding a second time throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editUnit = null;
        target.editContact = null;
        target.editName = null;
        target.editWeb = null;
        target.editAddress = null;
        target.editPhone = null;
        target.btnLogo = null;
        target.ivLogo = null;
        target.recyclerView = null;

        // Removing the listener drops the listener's reference to the fragment held by the button.
        btnLogoView.setOnClickListener(null);
        btnLogoView = null;
    }
}
