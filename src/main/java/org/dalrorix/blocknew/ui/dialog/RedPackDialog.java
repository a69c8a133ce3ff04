/*
 * Shows a red-packet popup for one RedPack: the sender's avatar and name, a send-type line, and
 * one of three layouts chosen from the packet's over flag and state. The close view only dismisses
 * the dialog. The open and look-others views dismiss it and then report true or false to the
 * DialogCallBack. The constructor looks up every view before calling initView and initListener,
 * since both of them use those fields.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.localmodels.RedPack;
import org.dalrorix.blocknew.ui.view.CircleImageView;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;

public class RedPackDialog extends Dialog {

    private Context context;
    private RedPack redPack;
    private DialogCallBack callBack;
    private CircleImageView         vHeader;
    private TextView                vName, vSend, vNo;
    private TextView                vTip;
    private View                    vOpen;
    private View vLookOther;
    private View                    btnClose;

    public RedPackDialog(@NonNull Context context, RedPack redPack, DialogCallBack callBack) {
        super(context, R.style.InvitationDialog);
        this.context  = context;
        this.redPack  = redPack;
        this.callBack = callBack;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_redpack, null);
        setContentView(view);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tapping outside does not close this dialog, so it is closed through its own views.
        setCanceledOnTouchOutside(false);

        btnClose = view.findViewById(R.id.iv_close);
        vHeader = view.findViewById(R.id.iv_header);
        vName = view.findViewById(R.id.tv_name);
        vSend = view.findViewById(R.id.tv_send_rp);
        vNo = view.findViewById(R.id.tv_no_rp);
        vTip = view.findViewById(R.id.tv_tip);
        vOpen = view.findViewById(R.id.iv_open_rp);
        vLookOther = view.findViewById(R.id.tv_look_others);

        initView();
        initListener();

    }

    private void initView() {
        ImageLoadUtil.GlideImage(context, vHeader, redPack.getAvatar(), R.drawable.actionbar_avatar_default);
        vName.setText(redPack.getName());
        // A quantity above 1 selects the random send text and puts a pin icon after the name; a
        // quantity of 1 or less selects the normal send text.
        if (redPack.getQuantity() > 1) {
            Drawable pin = context.getResources().getDrawable(R.drawable._ic_pin);
            // setCompoundDrawables draws a drawable at its own bounds, so without this setBounds
            // call the pin would have empty bounds and would not show.
            pin.setBounds(0, 0, pin.getMinimumWidth(), pin.getMinimumHeight());
            vName.setCompoundDrawables(null, null, pin, null);
            vSend.setText(R.string.rp_send_type_random);
        } else {
            // The icon is cleared explicitly so that the name shows no pin on this branch.
            vName.setCompoundDrawables(null, null, null, null);
            vSend.setText(R.string.rp_send_type_normal);
        }
        // The cases are checked in priority order: isOver wins regardless of state. Otherwise a
        // state below 2 (for example 0 or 1) shows the open button and the packet title, and a
        // state of 2 or more shows the back tip with no open button. Look-others stays visible in
        // all three cases.
        if (redPack.isOver()) {
            vSend.setVisibility(View.INVISIBLE);
            vTip.setVisibility(View.INVISIBLE);
            vOpen.setVisibility(View.INVISIBLE);
            vNo.setVisibility(View.VISIBLE);
            vLookOther.setVisibility(View.VISIBLE);
            vNo.setText(R.string.rp_group_taken_state_over_tip);
        } else if (redPack.getState() < 2) {
            vSend.setVisibility(View.VISIBLE);
            vTip.setVisibility(View.VISIBLE);
            vOpen.setVisibility(View.VISIBLE);
            vNo.setVisibility(View.INVISIBLE);
            vLookOther.setVisibility(View.VISIBLE);
            vTip.setText(redPack.getTitle());
        } else {
            vSend.setVisibility(View.INVISIBLE);
            vTip.setVisibility(View.VISIBLE);
            vOpen.setVisibility(View.INVISIBLE);
            vNo.setVisibility(View.INVISIBLE);
            vLookOther.setVisibility(View.VISIBLE);
            vTip.setText(R.string.rp_group_taken_state_back);
        }
    }

    private void initListener() {
        btnClose.setOnClickListener(v -> dismiss());
        vOpen.setOnClickListener(v -> {
            // The dialog dismisses before the callback runs, so anything the callback shows is not
            // covered by this popup.
            dismiss();
            callBack.executeEvent(true);
        });
        vLookOther.setOnClickListener(v -> {
            dismiss();
            callBack.executeEvent(false);
        });
    }

    /**
     * isOpen is true when the open view was tapped and false when the look-others view was tapped.
     */
    public interface DialogCallBack {
        public void executeEvent(boolean isOpen);
    }
}
