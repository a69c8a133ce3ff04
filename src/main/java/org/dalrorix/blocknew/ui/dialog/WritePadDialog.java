/*
 * Shows a dialog with a full-screen PaintView inside the tablet_view frame and OK, clear and
 * cancel buttons. The caller passes a WriteDialogListener to the constructor. When OK is pressed
 * and the drawn path is not empty, the mash overlay becomes visible and the listener receives this
 * dialog and the PaintView's bitmap. The dialog does not close itself on that path, so closing it
 * is left to the listener, which is handed the dialog as an argument.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.view.PaintView;

public class WritePadDialog extends Dialog {
    private Context mContext;
    private PaintView mPaintView;
    private FrameLayout mFrameLayout;
    private View mLoading;
    private Button mBtnOK; //ok button (hand the drawing to the listener).
    private Button mBtnCancel; //cancel button (dismiss).
    private Button mBtnClear; //clear button (clear canvas).
    private WritePadDialog.WriteDialogListener mWriteDialogListener; //the drawn image is obtained via this listener.

    public WritePadDialog(Context context, WritePadDialog.WriteDialogListener writeDialogListener) {
        super(context);
        mContext=context;
        mWriteDialogListener=writeDialogListener;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The feature has to be requested before setContentView or the call throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.write_pad);

        mFrameLayout = (FrameLayout) this.findViewById(R.id.tablet_view);
        mLoading = findViewById(R.id.mash);
        // An empty click listener makes the overlay clickable, so while it is visible, taps on it
        // are consumed rather than passed on.
        mLoading.setOnClickListener(view -> {
        });
        // The canvas is sized from the display's pixel metrics rather than from the frame, because
        // the frame has not been laid out yet in onCreate. On a 1080x1920 screen, for example,
        // PaintView gets 1080 by 1920.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int intWidth = dm.widthPixels;
        int intHeight =dm.heightPixels;
        mPaintView = new PaintView(mContext, intWidth,intHeight);
        mFrameLayout.addView(mPaintView);
        mPaintView.requestFocus();

        mBtnOK = (Button) this.findViewById(R.id.write_pad_ok);
        mBtnOK.setOnClickListener(view -> {
            // If nothing has been drawn, pressing OK behaves like cancel: the dialog closes and
            // the listener is never called.
            if (mPaintView.getPath().isEmpty()) {
                cancel();
                return;
            }
            mLoading.setVisibility(View.VISIBLE);
            mWriteDialogListener.onPaintDone(WritePadDialog.this,mPaintView.getPaintBitmap());
        });
        mBtnClear = (Button) this.findViewById(R.id.write_pad_clear);
        mBtnClear.setOnClickListener(view -> mPaintView.clear());
        mBtnCancel = (Button) this.findViewById(R.id.write_pad_cancel);
        mBtnCancel.setOnClickListener(view -> cancel());
    }

    /*
     * WriteDialogListener: The listener interface for click event of (submit/OK) image done.*/
    public interface WriteDialogListener {
        /**
         * Called on OK with a non-empty drawing. The dialog is still showing at this point, with
         * its loading overlay visible.
         */
        void onPaintDone(WritePadDialog dialog,Bitmap bitmap);
    }
}
