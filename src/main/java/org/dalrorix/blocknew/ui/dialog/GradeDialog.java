/*
 * Builds a styled prompt from one layout with a close icon, a cancel control and a main button,
 * and lets callers restyle its title, content, background and buttons afterwards. The three
 * constructors differ only in how much click handling they hand to the caller: none, the main
 * button, or the main button plus cancel. The close icon dismisses in every variant, and outside
 * touches never dismiss. The inflated root is kept so that the setters can look up their child
 * views on each call.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.dalrorix.blocknew.R;

public class GradeDialog extends Dialog {

    /**
     * Root of the inflated layout, through which every setter finds its child view. Each
     * constructor assigns it before any setter can run.
     */
    private View view;

    /**
     * Plain variant: close, cancel and the main button all just dismiss, so the caller gets no
     * click notification.
     */
    public GradeDialog(Context mContext) {
        super(mContext, R.style.InvitationDialog);
        setCanceledOnTouchOutside(false);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        view = inflater.inflate(R.layout.dialog_grade, null);
        setContentView(view);

        GradeDialog dialog = this;
        view.findViewById(R.id.dialog_close).setOnClickListener(v -> {
            dialog.dismiss();
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        view.findViewById(R.id.btn).setOnClickListener(v -> {
           dialog.dismiss();
        });
    }

    /**
     * The main button calls gradeOnclick instead of dismissing. The callback must call dismiss on
     * the passed dialog if the prompt should close.
     */
    public GradeDialog(Context mContext,GradeOnclick gradeOnclick) {
        super(mContext, R.style.InvitationDialog);
        setCanceledOnTouchOutside(false);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        view = inflater.inflate(R.layout.dialog_grade, null);
        setContentView(view);

        GradeDialog dialog = this;
        view.findViewById(R.id.dialog_close).setOnClickListener(v -> {
            dialog.dismiss();
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        view.findViewById(R.id.btn).setOnClickListener(v -> {
            gradeOnclick.onclick(dialog);
        });
    }

    /**
     * Both cancel and the main button go to the caller, each with the same dialog instance. Only
     * the close icon still dismisses on its own.
     */
    public GradeDialog(Context mContext,GradeOnclick grandOnclick,GradeOnclick cancelOnclick) {
        super(mContext, R.style.InvitationDialog);
        setCanceledOnTouchOutside(false);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        view = inflater.inflate(R.layout.dialog_grade, null);
        setContentView(view);

        GradeDialog dialog = this;
        view.findViewById(R.id.dialog_close).setOnClickListener(v -> {
            dialog.dismiss();
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            cancelOnclick.onclick(dialog);
        });
        view.findViewById(R.id.btn).setOnClickListener(v -> {
            grandOnclick.onclick(dialog);
        });
    }

    //点击事件，传入dialog相关参数，对应的点击事件新建dialog时加入
    public interface GradeOnclick{
        public void onclick(Dialog dialog);
    }

    public void setTitle(String title){
        ((TextView)view.findViewById(R.id.tvTitle)).setText(title);
    }

    public void setTitleColor(int color){
        ((TextView)view.findViewById(R.id.tvTitle)).setTextColor(color);
    }

    public void setTitle(Spanned str){
        ((TextView)view.findViewById(R.id.tvTitle)).setText(str);
    }

    public void setContent(String content) {
        ((TextView)view.findViewById(R.id.tvContent)).setText(content);
    }

    public void setContentSize(int size){
        ((TextView)view.findViewById(R.id.tvContent)).setTextSize(size);
    }
    public void setContentColor(int color){
        ((TextView)view.findViewById(R.id.tvContent)).setTextColor(color);
    }

    /**
     * The view with id rlInvitationMain is cast to LinearLayout, so this throws ClassCastException
     * if the layout uses another type for it.
     */
    public void setBackgroup(int backgroupId){
        ((LinearLayout)view.findViewById(R.id.rlInvitationMain)).setBackgroundResource(backgroupId);
    }

    public void setButtonText(String content){
        ((Button)view.findViewById(R.id.btn)).setText(content);
    }

    public void setButtonBgRed(){
        ((Button)view.findViewById(R.id.btn)).setBackgroundResource(R.drawable.button_bg_red_20);
    }


    public void setCancelText(String content){
        ((TextView)view.findViewById(R.id.cancel)).setText(content);
    }


    /**
     * Uses GONE rather than INVISIBLE, so a hidden cancel control also gives up its space in the
     * layout.
     */
    public void setCancelVis(boolean isVis){
        TextView cancel = view.findViewById(R.id.cancel);
        if(isVis){
            cancel.setVisibility(View.VISIBLE);
        }else{
            cancel.setVisibility(View.GONE);
        }
    }

    public void setCloseImg(int resId){
        ((ImageView)view.findViewById(R.id.dialog_close)).setImageResource(resId);
    }

}
