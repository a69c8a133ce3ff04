// Small in-process replacement of the IM SDK: a message with OK and cancel; the layout set with setLayoutRes is shown above it.
package io.rong.imkit.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;

public class PromptPopupDialog {
    private final Context context;
    private final String message;
    private int layoutRes;
    private OnPromptButtonClickedListener listener;

    public interface OnPromptButtonClickedListener {
        void onPositiveButtonClicked();
    }

    private PromptPopupDialog(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public static PromptPopupDialog newInstance(Context context, String message) {
        return new PromptPopupDialog(context, message);
    }

    public PromptPopupDialog setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public PromptPopupDialog setPromptButtonClickedListener(OnPromptButtonClickedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Shown as a plain platform AlertDialog with the system OK and cancel labels, and cancel only
     * closes it; the SDK's prompt dialog is drawn from its own layout instead.
     */
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) listener.onPositiveButtonClicked();
                })
                .setNegativeButton(android.R.string.cancel, null);
        if (layoutRes != 0) builder.setView(LayoutInflater.from(context).inflate(layoutRes, null));
        builder.show();
    }
}
