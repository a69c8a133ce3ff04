/*
 * A lazily created singleton whose methods each build and show an AlertDialog. Each dialog has a
 * message or an input field, a negative button that just closes it and a positive button that
 * forwards to DialogCallBack. Plain dialogs call executeEvent with the DialogInterface. The input
 * dialogs call executeEditEvent with the field's trimmed text. Nothing is kept between calls
 * except the instance itself.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.dalrorix.blocknew.R;

public class DialogWithYesOrNoUtils {

    private static DialogWithYesOrNoUtils instance;
    private DialogWithYesOrNoUtils(){}

    /**
     * The instance is created on the first call and the same one is returned afterwards. There is
     * no locking around the check.
     */
    public static DialogWithYesOrNoUtils getInstance(){
        if (instance==null){
            instance=new DialogWithYesOrNoUtils();
        }
        return instance;
    }

    /**
     * Unlike the other methods, the button labels here are fixed literal strings rather than
     * string resources.
     */
    public void showNotNiuDaoDialog(Context activity,String title, final DialogCallBack dialogCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(title);
        builder.setCancelable(true);
        builder.setPositiveButton("邀请赚积分",(dialog, which) -> dialogCallBack.executeEvent(dialog));
        builder.setNegativeButton("暂不下单",(dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * Callers implement both methods, but a given dialog calls only one of them: executeEvent from
     * the message dialogs and executeEditEvent from the input dialogs.
     */
    public interface DialogCallBack {
        void executeEvent(DialogInterface dialog);
        void executeEditEvent(String editText);
    }

    /**
     * 双按钮Dialog
     */
    public void showDialog(Context activity, String title,
                           String btnOne, String btnTwo,
                           final DialogCallBack dialogCallBack) {
        // Argument order maps to button roles: btnOne becomes the negative button that cancels,
        // and btnTwo the positive button that triggers the callback.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(title);
        builder.setCancelable(true);
        builder.setNegativeButton(btnOne,(dialog, which) -> dialog.cancel());
        builder.setPositiveButton(btnTwo,(dialog, which) -> dialogCallBack.executeEvent(dialog));
        builder.show();
    }

    /**
     * 带Title的Dialog
     */
    public void showDialog(Context activity, String title,
                           final DialogCallBack dialogCallBack) {
        // Same as the two-label version, but the confirm and cancel labels come from string
        // resources.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(title);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.confirm,(dialog, which) -> dialogCallBack.executeEvent(dialog));
        builder.setNegativeButton(R.string.cancel,(dialog, which) -> dialog.cancel());
        builder.show();
    }


    /**
     * 复制
     */
    public void showCopyDialog(Context activity, String title,
                               final DialogCallBack dialogCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(title);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.btn_copy,(dialog, which) -> dialogCallBack.executeEvent(dialog));
        builder.setNegativeButton(R.string.cancel,(dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * 带编辑的Dialog
     */
    public void showEditDialog(Context activity, String hintContent, String btnTwo, final DialogCallBack dialogCallBack) {
        // The input field comes from the inflated dialog_view layout. The positive button passes
        // its trimmed text, which may be empty, to executeEditEvent. AlertDialog buttons dismiss
        // the dialog on their own, so the empty negative handler just closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater factory = LayoutInflater.from(activity);
        LinearLayout textEntryView = (LinearLayout) factory.inflate(R.layout.dialog_view, null);
        builder.setView(textEntryView);
        EditText searchC = (EditText) textEntryView.findViewById(R.id.searchC);
        searchC.setHint(hintContent);
        searchC.setHintTextColor(activity.getResources().getColor(R.color.c_666));
        builder.setPositiveButton(btnTwo,(dialog, which) -> {
            String content = searchC.getText().toString().trim();
            dialogCallBack.executeEditEvent(content);
        });
        builder.setNegativeButton(R.string.cancel,(dialog, which) -> {});
        builder.show();
    }

    /**
     * 带编辑的Dialog
     */
    public void showPassWrodDialog(Context activity, String hintContent, String btnTwo, final DialogCallBack dialogCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater factory = LayoutInflater.from(activity);
        LinearLayout textEntryView = (LinearLayout) factory.inflate(R.layout.dialog_view, null);
        builder.setView(textEntryView);
        EditText searchC = (EditText) textEntryView.findViewById(R.id.searchC);
        // Combining the plain-text class with the password variation masks the typed characters.
        // This is the only difference from showEditDialog apart from the hint color.
        searchC.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        searchC.setHint(hintContent);
        builder.setPositiveButton(btnTwo,(dialog, which) -> {
            String content = searchC.getText().toString().trim();
            dialogCallBack.executeEditEvent(content);
        });
        builder.setNegativeButton(R.string.cancel,(dialog, which) -> {});
        builder.show();
    }
}
