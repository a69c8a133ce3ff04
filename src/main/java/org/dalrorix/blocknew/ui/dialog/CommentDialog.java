/*
 * A comment-entry dialog that routes its buttons and keyboard actions to one
 * OnSubmitCommentListener. The submit button, the IME send action and a hardware Enter key-up all
 * call onSubmitComment, and the image button calls onImage. The caller then hands the picked file
 * back through setImge, which shows a preview and keeps the file for getSelFile. Until a listener
 * is set with setOnSubmitCommentListener, every one of these events is ignored.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.util.TimerTask;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;

public class CommentDialog extends inputDialog implements View.OnClickListener {

    private EditText etInput;
    private ImageView iv_image;
    private OnSubmitCommentListener l;
    private File selFile;
    private TimerTask timerTask;
    private View ll_edit;
    private Activity activity;
    private ImageView btn_image;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private View currentView;


    public CommentDialog(Activity activity) {
        super(activity);

        this.activity = activity;

        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_image).setOnClickListener(this);
        etInput = (EditText) findViewById(R.id.et_input);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        // Together with the next two lines this makes the box accept several lines and wrap long
        // text instead of scrolling sideways.
        etInput.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etInput.setSingleLine(false);
        etInput.setHorizontallyScrolling(false);
        // The listener returns true for every action id, so the keyboard's default handling of the
        // action is always consumed.
        etInput.setOnEditorActionListener((v, actionId, event) -> {
            switch (actionId) {
                // A hardware Enter key arrives with the unspecified action id. Acting only on
                // ACTION_UP means one key press submits once, not once for down and again for up.
                case EditorInfo.IME_ACTION_UNSPECIFIED:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            if (l != null)
                                l.onSubmitComment();
                        }
                    }
                    break;
                case EditorInfo.IME_ACTION_DONE:
                    System.out.println("action done for number_content: " + v.getText());
                    break;
                case EditorInfo.IME_ACTION_SEND:
                    if (l != null)
                        l.onSubmitComment();
                    break;
            }
            return true;
        });

        ll_edit = findViewById(R.id.ll_edit);
    }

    @Nullable
    @Override
    public EditText getEditText() {
        return etInput;
    }

    /**
     * Registering a dismiss listener also cancels any TimerTask held in timerTask.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (l != null) {
                    // The submit button is made unclickable before the listener runs, which blocks
                    // repeated taps. Nothing in this class makes it clickable again.
                    findViewById(R.id.btn_submit).setClickable(false);
                    l.onSubmitComment();
                }
                break;
            case R.id.btn_image:
                if (l != null) {
                    l.onImage();
                }
                break;
        }
    }

    public void setOnSubmitCommentListener(OnSubmitCommentListener l) {
        this.l = l;
    }

    /**
     * Shows the image view and loads the file into it, then keeps the file so getSelFile returns
     * it later.
     */
    public void setImge(File mFile) {
        selFile = mFile;
        iv_image.setVisibility(View.VISIBLE);
        ImageLoadUtil.GlideImage(activity,iv_image, mFile);
    }

    public File getSelFile() {
        return selFile;
    }

    @Override
    protected int getContextViewResource() {
        return R.layout.dialog_comment_input;
    }

    /**
     * onSubmitComment and onImage are called from the click and editor-action handlers above.
     */
    public interface OnSubmitCommentListener {
        void onSubmitComment();

        void onImage();

        void onDismiss();
    }
}
