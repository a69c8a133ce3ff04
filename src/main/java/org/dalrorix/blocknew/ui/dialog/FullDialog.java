/*
 * Full-screen dialog that shows the greet text followed by a fixed suffix, and reports a tap on
 * its image to the caller. The content view is sized to the display's pixel width and height when
 * it is set. Back presses and outside touches are ignored, so closing the dialog is left to the
 * callback, which receives the dialog.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.dalrorix.blocknew.R;

public class FullDialog extends Dialog {

    public interface DialogCallBack {
        void executeEvent(FullDialog dialog);
    }

    public FullDialog(@NonNull Activity activity, String greet, DialogCallBack dialogCallBack) {
        super(activity, R.style.FullDialogStyle);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_full, null);

        // Display.getWidth and getHeight give the current size in pixels; passing them as layout
        // params makes the root view fill the screen whatever size the layout file declares.
        Display display = activity.getWindowManager().getDefaultDisplay();
        int screenW = display.getWidth();
        int screenH = display.getHeight();

        // 设置dialog的根布局为全屏
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(screenW, screenH);
        setContentView(contentView, lp);
        setCanceledOnTouchOutside(false);
        // With both flags off, the back key and outside taps do nothing, so the image tap is the
        // only way out that this class wires.
        setCancelable(false);


        TextView tvMsg = contentView.findViewById(R.id.tv_msg);
        // greet is joined by plain concatenation, so a null greet prints "null" before the suffix.
        tvMsg.setText( greet + "点击右上角进入“群资料-聊天挖矿”查看详情");

        ImageView imageView = contentView.findViewById(R.id.img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialogCallBack is captured from the constructor and must be non-null when the
                // image is tapped.
                dialogCallBack.executeEvent(FullDialog.this);
            }
        });
    }

}
