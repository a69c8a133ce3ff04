/*
 * Collects two inputs for exporting a keystore: a code typed into a VerifyCodeView and a keystore
 * password typed into an EditText. The button is enabled only while the code view reports complete
 * input. Clicking it passes this dialog, the code and the password text to DialogCallBack. The
 * password field is not checked, so an empty string can be passed. The dialog does not dismiss
 * itself.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.VerifyCodeView;

public class ExportKeyStoreDialog extends Dialog {

    private final DialogCallBack dialogCallBack;
    EditText editText;
    VerifyCodeView codeView;

    public ExportKeyStoreDialog(@NonNull Context context, DialogCallBack dialogCallBack) {
        super(context, R.style.InvitationDialog);
        this.dialogCallBack = dialogCallBack;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_export_keystore, null);
        setContentView(view);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        Button btn = view.findViewById(R.id.btn);
        // The button starts disabled and only the code view's completion callback enables it.
        btn.setEnabled(false);
        editText = view.findViewById(R.id.password);
        codeView = view.findViewById(R.id.verify);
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
        btn.setOnClickListener(view1 -> {
            String password = codeView.getEditContent();
            // The code view's content is passed as password, and the EditText's text as
            // keystorePassword.
            dialogCallBack.executeEvent(ExportKeyStoreDialog.this, password, editText.getText().toString());
        });
    }

    public interface DialogCallBack {
        void executeEvent(ExportKeyStoreDialog dialog, String password, String keystorePassword);
    }
}
