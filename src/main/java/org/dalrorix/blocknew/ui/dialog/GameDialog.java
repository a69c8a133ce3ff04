/*
 * Dialog that only inflates game_dialog with the GameDialogStyle theme. It cannot be cancelled by
 * back or by an outside touch, so whoever shows it must also call dismiss().
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import org.dalrorix.blocknew.R;

public class GameDialog extends Dialog {

    public GameDialog(@NonNull Activity activity) {
        super(activity, R.style.GameDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.game_dialog, null);
        setContentView(view);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public interface DialogCallBack {
        void executeEvent(GameDialog dialog);
    }
}
