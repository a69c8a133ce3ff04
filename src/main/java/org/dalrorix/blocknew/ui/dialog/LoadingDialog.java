/*
 * Full-screen loading overlay that cannot be closed with the back key. An empty click listener on
 * the mash view makes it take taps, so they are consumed by the overlay.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.dalrorix.blocknew.R;

public class LoadingDialog extends Dialog {

    private View currentView;


    public LoadingDialog(Context context) {
        super(context, R.style.LoadDialog);
        currentView = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        this.setContentView(currentView);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Registering even an empty listener makes the view clickable, so touches stop here.
        currentView.findViewById(R.id.mash).setOnClickListener(v -> {

        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){

        // 监听到返回按钮点击事件
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key keeps the dialog open; any other key gets the default
            // handling.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
