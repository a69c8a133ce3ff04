/*
 * Shows a full-screen menu with two actions, del and banned, and reports each tap to a
 * ClickListener along with the dialog itself. The cancel button and a tap on the background simply
 * dismiss it.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.BaseActivity;

public class UserMenuDialog extends Dialog {

    Room room;
    ClickListener clickListener;
    private BaseActivity activity;


    public UserMenuDialog(BaseActivity context,ClickListener listener) {
        super(context, R.style.ShareDialog);
        activity = context;
        this.clickListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_menu, null);
        setContentView(view);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView(view);
    }



    private void initView(View view){
        // The two action cells do not dismiss; the listener receives the dialog and decides when
        // to close it.
        view.findViewById(R.id.del).setOnClickListener(v->{
            clickListener.delClick(this);
        });
        view.findViewById(R.id.banned).setOnClickListener(v->{
            clickListener.bannedClick(this);
        });
        view.findViewById(R.id.cancel).setOnClickListener(v->{
            dismiss();
        });
        view.findViewById(R.id.bg).setOnClickListener(v->{
            dismiss();
        });

    }

    /**
     * The callbacks get the dialog so the caller can dismiss it after handling the action.
     */
    public interface ClickListener{
        void bannedClick(UserMenuDialog dialog);
        void delClick(UserMenuDialog dialog);
    }
}
