/*
 * Asks for a code in a VerifyCodeView and hands it to a callback. The confirm button starts
 * disabled. It is enabled when the code view reports complete input and disabled again when it
 * reports invalid content. A click passes this dialog and the entered text to DialogCallBack; the
 * dialog does not dismiss itself, so the callback decides when to close it.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.VerifyCodeView;

public class ETHPassWordDialog extends Dialog {

    private final DialogCallBack dialogCallBack;
    private final VerifyCodeView codeView;
    private final Button btn;

    public ETHPassWordDialog(@NonNull Context context, DialogCallBack dialogCallBack) {
        super(context, R.style.InvitationDialog);
        this.dialogCallBack = dialogCallBack;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_eth_password, null);
        setContentView(view);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        codeView = view.findViewById(R.id.verify);
        btn = view.findViewById(R.id.btn);
        btn.setEnabled(false);
        codeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                btn.setEnabled(true);
            }

            @Override
            public void invalidContent() {
                btn.setEnabled(false);
            }
        });
        codeView.setIsShow(false);
        // This looks up the same view already held in btn and attaches the click handler to it.
        view.findViewById(R.id.btn).setOnClickListener(view1 -> {
            String password = codeView.getEditContent();
            // Passing the dialog lets the callback dismiss it, or leave it open after a wrong
            // entry.
            dialogCallBack.executeEvent(ETHPassWordDialog.this, password);
        });
    }

    public interface DialogCallBack {
        void executeEvent(ETHPassWordDialog dialog, String password);
    }
}
