/*
 * Full-screen overlay with a tip line the caller can change through setTipTest while it is shown.
 * Unlike LoadingDialog, it does not override the back key, so the default Dialog cancel behaviour
 * still applies.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.dalrorix.blocknew.R;

public class ProgressDialog extends Dialog {

    private View currentView;
    private TextView vTip;

    public ProgressDialog(Context context) {
        super(context, R.style.LoadDialog);
        currentView = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
        this.setContentView(currentView);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // An empty listener makes the overlay clickable, so taps are consumed rather than passed
        // on.
        currentView.findViewById(R.id.mash).setOnClickListener(v -> {

        });
        vTip = (TextView) currentView.findViewById(R.id.tv_tip);
    }

    public void setTipTest(String tip) {
        vTip.setText(tip);
    }
}
