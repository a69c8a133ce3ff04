/*
 * Shows an image captcha and reports success once the server accepts the user's answer. load
 * fetches a JSON reply holding a key and image data, shows the image and enables the send button.
 * send posts the key with the typed answer. On success it calls DialogCallBack and dismisses; on
 * error it loads a fresh captcha. The refresh button calls load again, and every request's
 * Disposable goes into one CompositeDisposable that dismiss disposes.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;
import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaDialog extends Dialog {
    CompositeDisposable compositeDisposable;
    /**
     * Key of the captcha currently shown; send submits it with the answer, and each successful
     * load overwrites it.
     */
    String key;
    String data;
    ImageView imageView;
    ImageView close;
    EditText editText;
    TextView send;
    TextView btnTop;

    DialogCallBack dialogCallBack;

    public CaptchaDialog(@NonNull BaseActivity context, DialogCallBack dialogCallBack) {
        super(context, R.style.InvitationDialog);
        this.dialogCallBack = dialogCallBack;
        compositeDisposable = new CompositeDisposable();
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_captcha, null);
        imageView = mView.findViewById(R.id.iv_captcha);
        close = mView.findViewById(R.id.ivClose);
        editText = mView.findViewById(R.id.edit);
        send = mView.findViewById(R.id.send);
        btnTop = mView.findViewById(R.id.btnTop);

        setContentView(mView);

        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);

        // Send has no click listener until this first load succeeds, so taps on it before then do
        // nothing.
        load();

        close.setOnClickListener(v -> dismiss());
        btnTop.setOnClickListener(v -> load());
    }

    private void load() {
        // The request runs on a new thread and its reply is handled on the main thread, where
        // views may be updated.
        BlockNewApi.getInstance().captcha()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<String>() {

                    @Override
                    public void _onNext(String s) {
                        try {
                            JSONObject json = new JSONObject(s);

                            // Both fields are required: if either is missing, getString throws
                            // JSONException, which is only printed, leaving the previous image and
                            // key in place.
                            key = json.getString("key");
                            data = json.getString("data");

                            imageView.setImageBitmap(ImageLoadUtil.imageFromString(data));

                            // Set again on every load, replacing the previous listener, so one tap
                            // still starts only one send.
                            send.setOnClickListener(v -> send());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void _onSubscribe(Disposable disposable) {
                        super._onSubscribe(disposable);
                        // Tracked so dismiss can cancel this request if the dialog closes first.
                        compositeDisposable.add(disposable);
                    }
                });
    }

    final void send() {
        String result = editText.getText().toString();
        // An empty answer is not sent; a toast is shown instead.
        if (!TextUtils.isEmpty(result)) {
            BlockNewApi.getInstance().verifyCaptcha(key, result)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<String>() {
                        @Override
                        public void _onNext(String s) {
                            dialogCallBack.executeEvent();
                            dismiss();
                        }

                        @Override
                        public void _onSubscribe(Disposable disposable) {
                            super._onSubscribe(disposable);
                            compositeDisposable.add(disposable);
                        }

                        @Override
                        public void _onError(Throwable throwable) {
                            super._onError(throwable);
                            // A rejected or failed check fetches a new captcha, so the next answer
                            // goes to a fresh image with a new key.
                            load();
                        }
                    });
        } else {
            ToastUtil.show("请输入正确结果");
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Disposed after the window closes, which cancels any captcha or verify request still in
        // flight so its reply does not touch the closed dialog.
        compositeDisposable.dispose();
    }

    public interface DialogCallBack {
        void executeEvent();
    }

}
