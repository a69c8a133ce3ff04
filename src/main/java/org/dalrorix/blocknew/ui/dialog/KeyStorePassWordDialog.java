/*
 * Asks for a password and, on button press, passes the typed text with the dialog to a callback.
 * The dialog stays open until the callback or an outside touch closes it.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.dalrorix.blocknew.R;

public class KeyStorePassWordDialog extends Dialog {

    private final DialogCallBack dialogCallBack;
    /**
     * Read only when the button is pressed, so the callback gets whatever text is present at that
     * moment, possibly empty.
     */
    EditText editText;
    public interface DialogCallBack{
        void executeEvent(KeyStorePassWordDialog dialog,String pwd);
    }

    public KeyStorePassWordDialog(@NonNull Context context, DialogCallBack dialogCallBack) {
        super(context, R.style.InvitationDialog);
        this.dialogCallBack = dialogCallBack;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_keystore_password, null);
        setContentView(view);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        Button button = view.findViewById(R.id.btn);
        editText = (EditText) view.findViewById(R.id.password);
        KeyStorePassWordDialog dialog = this;

        // No length or emptiness check happens here; an empty field is passed as an empty string.
        button.setOnClickListener(v->{
                String pwd = editText.getText().toString();
                dialogCallBack.executeEvent(dialog,pwd);
        });
    }
}
