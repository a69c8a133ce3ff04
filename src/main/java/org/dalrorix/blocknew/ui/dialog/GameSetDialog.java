/*
 * Settings dialog with a music toggle and a close icon. The constructor picks the toggle's
 * background from isMusicOpen. ButterKnife sends taps on both views to OnClick, which dismisses
 * the dialog on close and hands the toggle view to the callback, so the caller can change the
 * setting and repaint the toggle. The context is cast to Activity, so it must be one.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.dalrorix.blocknew.R;

public class GameSetDialog extends Dialog {

    @BindView(R.id.tv_open)
    TextView tvOpen;

    private Activity activity;
    private DialogCallBack callBack;

    public GameSetDialog(@NonNull Context context, boolean isMusicOpen, DialogCallBack callBack) {
        super(context, R.style.InvitationDialog);
        this.callBack = callBack;
        this.activity = (Activity) context;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_game_set, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        setCanceledOnTouchOutside(false);

        // The image is the opposite of the flag: true shows game_music_tv_close and false shows
        // game_music_tv_open.
        if (isMusicOpen){
            tvOpen.setBackgroundResource(R.mipmap.game_music_tv_close);
        }else {
            tvOpen.setBackgroundResource(R.mipmap.game_music_tv_open);
        }

    }

    @OnClick({R.id.iv_close, R.id.tv_open})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_open:
                // The dialog stays open here; the callback gets tvOpen so it can update that
                // background itself.
                callBack.executeEvent(this, tvOpen);
                break;
            default:
                break;
        }
    }

    public interface DialogCallBack {
        void executeEvent(GameSetDialog dialog, TextView tvOpen);
    }
}
