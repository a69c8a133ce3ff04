/*
 * Full-screen menu offering two choices, taken and envelope, each forwarded to the ClickListener
 * together with the dialog. Those two choices leave the dialog open, so the listener decides
 * whether to close it. Cancel, a tap on the background view, or a cancel action only dismiss the
 * menu.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import org.dalrorix.blocknew.R;

public class RedPackHistoryDialog extends Dialog {

    ClickListener clickListener;

    public RedPackHistoryDialog(@NonNull Context context, ClickListener clickListener) {
        super(context, R.style.ShareDialog);
        this.clickListener = clickListener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_redpack_history_menu, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        // The window fills the screen, so taps around the menu land on the bg view, which
        // dismisses.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        initView(view);
    }

    private void initView(View view) {
        view.findViewById(R.id.taken).setOnClickListener(v -> clickListener.takenClick(RedPackHistoryDialog.this));
        view.findViewById(R.id.envelope).setOnClickListener(v -> clickListener.envelopeClick(RedPackHistoryDialog.this));
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.bg).setOnClickListener(v -> dismiss());
    }

    public interface ClickListener {
        void takenClick(RedPackHistoryDialog dialog);

        void envelopeClick(RedPackHistoryDialog dialog);
    }
}
