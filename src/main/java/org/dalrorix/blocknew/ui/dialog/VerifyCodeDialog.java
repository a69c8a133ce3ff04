/*
 * Asks for a six-character code. When VerifyCodeView reports complete input, send puts the code as
 * token on a copy of the current user's passcode and saves it through BlockNewApi. On success the
 * user's passcode is replaced and DialogCallBack runs. Subscriptions go into compositeDisposable,
 * which dismiss disposes so no result arrives after closing.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.models.Passcode;
import org.dalrorix.blocknew.ui.view.VerifyCodeView;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class VerifyCodeDialog extends Dialog {

    /**
     * Once dismiss has disposed it, RxJava disposes anything later added at once, so requests this
     * instance makes after closing are cancelled immediately.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private VerifyCodeView codeView;
    private Context context;
    private DialogCallBack callBack;

    public VerifyCodeDialog(@NonNull Context context, DialogCallBack callBack) {
        super(context, R.style.InvitationDialog);
        this.callBack = callBack;
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_verify_code, null);
        setContentView(view);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside taps are ignored, but the back key still cancels, and cancel also passes through
        // the dismiss override.
        setCanceledOnTouchOutside(false);
        codeView = view.findViewById(R.id.verify_code_view);
        codeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                send();
            }

            @Override
            public void invalidContent() {

            }
        });
        view.findViewById(R.id.ivClose).setOnClickListener(v->dismiss());
    }

    @Override
    public void dismiss() {
        // Disposing cancels an in-flight save so _onNext cannot run the callback for a closed
        // dialog.
        compositeDisposable.dispose();
        compositeDisposable.clear();
        super.dismiss();
    }

    private void send(){
        String code = codeView.getEditContent();
        // Anything other than exactly six characters shows the tip toast and sends nothing.
        if(!TextUtils.isEmpty(code) && code.length()==6){
            // The new Passcode is built from the user's current one before the token is set; the
            // saved result then replaces it.
            Passcode passcode = new Passcode(BlockNewApi.getInstance().getmMe().passcode);
            passcode.token = code;
            BlockNewApi.getInstance().save_new(passcode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Passcode>() {
                        @Override
                        public void _onNext(Passcode p) {
                            BlockNewApi.getInstance().getmMe().passcode = p;
                            // The dialog is not dismissed here; the callback receives it and
                            // closes it itself.
                            callBack.executeEvent(VerifyCodeDialog.this);
                        }

                        @Override
                        public void _onError(Throwable e) {
                            // Any failure shows the same tip as invalid input.
                            ToastUtil.show(context.getString(R.string.tip_google_code));
                        }

                        @Override
                        public void _onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }
                    });
        }else{
            ToastUtil.show(context.getString(R.string.tip_google_code));
        }
    }

    public interface DialogCallBack{
        void executeEvent(DialogInterface dialog);
    }
}
