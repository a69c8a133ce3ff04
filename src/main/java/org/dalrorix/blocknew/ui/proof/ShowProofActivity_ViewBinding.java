/*
 * Wires up ShowProofActivity's views. The two-argument constructor looks up each view by id in
 * source, assigns it to the activity's field and routes clicks on seven views to the activity's
 * single onclick method, which tells them apart by the View it receives. The seven clickable views
 * are also kept in this object's own fields so that unbind can detach their listeners later. The
 * binding must be built after the activity's layout is in place, since every lookup is required.
 * unbind may run only once; it clears the activity's fields and drops the listeners so no view
 * keeps a reference back to the activity.
 */
package org.dalrorix.blocknew.ui.proof;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dalrorix.blocknew.R;

public class ShowProofActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; null marks the binding as already cleared.
     */
    private ShowProofActivity target;

    /**
     * Views that carry a click listener, held so unbind can remove it; bar_left_iv, btn_txid,
     * btn_publickey and btn_signature have no field in the activity, so these are the only
     * references to them here.
     */
    private View ivSignatureView;
    private View ivShowView;
    private View btnDownView;
    private View barLeftIvView;
    private View btnTxidView;
    private View btnPublickeyView;
    private View btnSignatureView;

    @UiThread
    public ShowProofActivity_ViewBinding(ShowProofActivity target) {
        // Uses the window's decor view as the root for all lookups, so the activity's content view
        // must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShowProofActivity_ViewBinding(final ShowProofActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an IllegalStateException naming the field if the id is
        // missing from source or the view has another type.
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'vTitle'", TextView.class);
        target.vName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'vName'", TextView.class);
        target.vProofName = Utils.findRequiredViewAsType(source, R.id.tv_proof_name, "field 'vProofName'", TextView.class);
        target.vProofDesc = Utils.findRequiredViewAsType(source, R.id.tv_proof_desc, "field 'vProofDesc'", TextView.class);
        // For a view that is both a field and a click source, the view is found once, cast for the
        // field, then kept and given a listener, so the field and the listener share the same
        // instance.
        view = Utils.findRequiredView(source, R.id.iv_signature, "field 'vSignature' and method 'onclick'");
        target.vSignature = Utils.castView(view, R.id.iv_signature, "field 'vSignature'", ImageView.class);
        ivSignatureView = view;
        // Butter Knife's debouncing listener drops any click on a debounced view until a posted
        // re-enable runs on the main thread, so two quick taps do not both reach onclick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.vRlTopTip = Utils.findRequiredViewAsType(source, R.id.rl_top_tip, "field 'vRlTopTip'", RelativeLayout.class);
        target.vRlNo = Utils.findRequiredViewAsType(source, R.id.rl_no, "field 'vRlNo'", RelativeLayout.class);
        target.vRlCreate = Utils.findRequiredViewAsType(source, R.id.rl_create, "field 'vRlCreate'", RelativeLayout.class);
        target.vCreate = Utils.findRequiredViewAsType(source, R.id.tv_create, "field 'vCreate'", TextView.class);
        target.vRlShow = Utils.findRequiredViewAsType(source, R.id.rl_show, "field 'vRlShow'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_show, "field 'vShow' and method 'onclick'");
        target.vShow = Utils.castView(view, R.id.iv_show, "field 'vShow'", ImageView.class);
        ivShowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.vRlPubkey = Utils.findRequiredViewAsType(source, R.id.rl_pubkey, "field 'vRlPubkey'", RelativeLayout.class);
        target.vPubkey = Utils.findRequiredViewAsType(source, R.id.tv_publicKey_value, "field 'vPubkey'", TextView.class);
        target.vRlSign = Utils.findRequiredViewAsType(source, R.id.rl_sign, "field 'vRlSign'", RelativeLayout.class);
        target.vSign = Utils.findRequiredViewAsType(source, R.id.tv_signature_value, "field 'vSign'", TextView.class);
        target.vRlHash = Utils.findRequiredViewAsType(source, R.id.rl_hash, "field 'vRlHash'", RelativeLayout.class);
        target.vHash = Utils.findRequiredViewAsType(source, R.id.tv_txid_value, "field 'vHash'", TextView.class);
        target.vNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'vNo'", TextView.class);
        target.vPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'vPath'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_down, "field 'vDown' and method 'onclick'");
        target.vDown = Utils.castView(view, R.id.btn_down, "field 'vDown'", TextView.class);
        btnDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // These four views only forward clicks; no activity field receives them.
        view = Utils.findRequiredView(source, R.id.bar_left_iv, "method 'onclick'");
        barLeftIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_txid, "method 'onclick'");
        btnTxidView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_publickey, "method 'onclick'");
        btnPublickeyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_signature, "method 'onclick'");
        btnSignatureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads and clears target first, so a second call throws instead of touching a cleared
        // activity.
        ShowProofActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vTitle = null;
        target.vName = null;
        target.vProofName = null;
        target.vProofDesc = null;
        target.vSignature = null;
        target.vRlTopTip = null;
        target.vRlNo = null;
        target.vRlCreate = null;
        target.vCreate = null;
        target.vRlShow = null;
        target.vShow = null;
        target.vRlPubkey = null;
        target.vPubkey = null;
        target.vRlSign = null;
        target.vSign = null;
        target.vRlHash = null;
        target.vHash = null;
        target.vNo = null;
        target.vPath = null;
        target.vDown = null;

        // Each listener captures target, so removing them before dropping the references keeps the
        // activity from staying reachable through its views.
        ivSignatureView.setOnClickListener(null);
        ivSignatureView = null;
        ivShowView.setOnClickListener(null);
        ivShowView = null;
        btnDownView.setOnClickListener(null);
        btnDownView = null;
        barLeftIvView.setOnClickListener(null);
        barLeftIvView = null;
        btnTxidView.setOnClickListener(null);
        btnTxidView = null;
        btnPublickeyView.setOnClickListener(null);
        btnPublickeyView = null;
        btnSignatureView.setOnClickListener(null);
        btnSignatureView = null;
    }
}
