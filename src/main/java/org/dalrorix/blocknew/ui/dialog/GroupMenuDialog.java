/*
 * Full-screen group action menu. Its share, certify, banned, del and poster rows each forward to
 * one ClickListener method along with the dialog, and the listener decides whether to dismiss.
 * Cancel, the bg view and outside touches close the menu directly. Which rows show, and how two of
 * them are labelled, depend on isMaster and the certificate value.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.activity.BaseActivity;

public class GroupMenuDialog extends Dialog {
    ClickListener clickListener;
    BaseActivity activity;
    boolean isMaster;
    int certificate;

    public interface ClickListener {
        void shareClick(GroupMenuDialog dialog);
        void certifyClick(GroupMenuDialog dialog);
        void bannedClick(GroupMenuDialog dialog);
        void delClick(GroupMenuDialog dialog);
        void posterClick(GroupMenuDialog dialog);
    }


    /**
     * The fields must be assigned before initView, because initView decides visibility and labels
     * from isMaster and certificate.
     */
    public GroupMenuDialog(@NonNull BaseActivity mContext, int certificate, ClickListener clickListener, boolean isMaster) {
        super(mContext, R.style.ShareDialog);
        this.activity = mContext;
        this.clickListener = clickListener;
        this.isMaster = isMaster;
        this.certificate = certificate;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_group_menu, null);
        setContentView(view);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView(view);

    }

    private void initView(View view){
        GroupMenuDialog dialog = this;
        view.findViewById(R.id.share).setOnClickListener(v->{
            clickListener.shareClick(dialog);
        });

        view.findViewById(R.id.certify).setOnClickListener(v->{
            clickListener.certifyClick(dialog);
        });

        view.findViewById(R.id.banned).setOnClickListener(v->{
            clickListener.bannedClick(dialog);
        });

        view.findViewById(R.id.del).setOnClickListener(v->{
            clickListener.delClick(dialog);
        });

        view.findViewById(R.id.poster).setOnClickListener(v->{
            clickListener.posterClick(dialog);
        });

        view.findViewById(R.id.cancel).setOnClickListener(v->{
            dialog.dismiss();
        });

        view.findViewById(R.id.bg).setOnClickListener(v->{
            dialog.dismiss();
        });

        // Net effect of these two steps: for a master, certify shows only when certificate is 0 or
        // negative (certificate=1 hides it); for anyone else it stays GONE.
        view.findViewById(R.id.certify).setVisibility(isMaster ? View.VISIBLE : View.GONE);

        if(isMaster){
            view.findViewById(R.id.certify).setVisibility(certificate > 0 ? View.GONE : View.VISIBLE);
        }

        // Non-masters see the banned and del rows relabelled with fixed text, while the same
        // listener methods still fire.
        if(!isMaster){
            ((TextView) view.findViewById(R.id.tv_banned)).setText("投诉此群");
        }
        if(!isMaster){
            ((TextView) view.findViewById(R.id.tv_del)).setText("删除并退出群");
        }

        // The poster row is shown to masters only, whatever the certificate value.
        view.findViewById(R.id.poster).setVisibility(isMaster ? View.VISIBLE:View.GONE);


    }
}
