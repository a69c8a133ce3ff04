/*
 * Two-button prompt with a title. The caller sets each button's text and color, and each tap calls
 * the matching DialogCallBack method with this dialog. Taps outside do not cancel it, and no shown
 * code dismisses it, so the callback has to close it.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.dalrorix.blocknew.R;

public class PosterDialog extends Dialog {

    public interface DialogCallBack {
        void leftEvent(PosterDialog dialog);

        void rightEvent(PosterDialog dialog);
    }

    public PosterDialog(@NonNull Context context,String title ,String left,String right,int leftColor,int rightColor,DialogCallBack back) {
        super(context, R.style.InvitationDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_poster, null);

        this.setContentView(v);

        this.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An accidental tap outside cannot close the prompt, so only the two buttons or the back
        // key end it.
        this.setCanceledOnTouchOutside(false);

        ((TextView) v.findViewById(R.id.tvTitle)).setText(title);

        ((TextView) v.findViewById(R.id.left)).setText(left);
        ((TextView) v.findViewById(R.id.right)).setText(right);

        ((TextView) v.findViewById(R.id.left)).setTextColor(leftColor);
        ((TextView) v.findViewById(R.id.right)).setTextColor(rightColor);

        // The button is looked up again here; the dialog keeps no fields for its views.
        v.findViewById(R.id.left).setOnClickListener(p_v -> {
                back.leftEvent(PosterDialog.this);
            }
        );

        v.findViewById(R.id.right).setOnClickListener(p_v -> {
                back.rightEvent(PosterDialog.this);
            }
        );
    }
}
