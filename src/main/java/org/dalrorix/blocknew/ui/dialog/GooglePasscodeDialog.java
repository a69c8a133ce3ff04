/*
 * Shows a modal dialog that displays the current user's passcode secret and QR image, asking the
 * server to create a passcode first if the user has none, then submits a six-character code the
 * user enters. Both requests go through BlockNewApi.save_new, observed on the main thread. Their
 * subscriptions share one CompositeDisposable that dismiss disposes, and each server reply
 * replaces the passcode cached on the current user. The caller's DialogCallBack receives the
 * dialog only after a successful submit, so closing it is left to the caller.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.models.Passcode;
import org.dalrorix.blocknew.ui.view.CircleProgressView;
import org.dalrorix.blocknew.ui.view.VerifyCodeView;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class GooglePasscodeDialog extends Dialog implements View.OnClickListener {

  Activity activity;
  DialogCallBack callBack;
  VerifyCodeView codeView;
  CircleProgressView circleProgressView;
  /**
   * Holds both request subscriptions so dismiss can cancel any still pending; once disposed, the
   * RxJava container disposes anything added later right away.
   */
  CompositeDisposable compositeDisposable;
  View ll;
  TextView tvCode;
  ImageView ivCode;
  View view;

  public GooglePasscodeDialog(Activity activity, DialogCallBack callBack) {
    super(activity, R.style.InvitationDialog);
    this.activity = activity;
    this.callBack = callBack;
    compositeDisposable = new CompositeDisposable();
    view = LayoutInflater.from(activity).inflate(R.layout.dialog_google_password, null);
    setContentView(view);
    getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // Outside touches do not close the dialog; the close icon does.
    setCanceledOnTouchOutside(false);
    ll = view.findViewById(R.id.ll);
    tvCode = view.findViewById(R.id.tv_code);
    ivCode = view.findViewById(R.id.iv_code);
    codeView = view.findViewById(R.id.verify_code_view);
    circleProgressView = view.findViewById(R.id.load_pro);
    view.findViewById(R.id.ivClose).setOnClickListener(this);
    view.findViewById(R.id.rlConfirm).setOnClickListener(this);
    // initLL hides the progress view and reveals ll once a passcode is at hand.
    createPasscode();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.ivClose:
        dismiss();
        break;
      case R.id.rlConfirm:
        send();
        break;
    }
  }

  public interface DialogCallBack {
    void executeEvent(DialogInterface dialog);
  }


  @Override
  public void dismiss() {
    // Disposing first stops pending replies from updating views or calling back after the dialog
    // is gone.
    compositeDisposable.dispose();
    compositeDisposable.clear();
    super.dismiss();
  }

  private void createPasscode(){
    // Reuses the passcode cached on the current user when present; otherwise it saves a new one
    // built from the user id and caches the reply.
    if (BlockNewApi.getInstance().getmMe().passcode == null){
      Passcode passcode =new Passcode(BlockNewApi.getMeId());
      BlockNewApi.getInstance()
          .save_new(passcode)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new RxSubscriber<Passcode>() {
            @Override
            public void _onNext(Passcode passcode) {
              BlockNewApi.getInstance().getmMe().passcode = passcode;
              initLL(passcode);
            }

            @Override
            public void _onSubscribe(Disposable d) {
              compositeDisposable.add(d);
            }
          });
    }else {
      initLL(BlockNewApi.getInstance().getmMe().passcode);
    }
  }

  private void initLL(Passcode passcode){
    circleProgressView.setVisibility(View.GONE);
    ll.setVisibility(View.VISIBLE);
    tvCode.setText(passcode.secret);
    ImageLoadUtil.GlideImage(view, ivCode, passcode.qr_url);
  }
  private void send(){
    String code = codeView.getEditContent();
    // Input must be exactly six characters; anything else shows the tip toast and sends nothing.
    if (TextUtils.isEmpty(code) || code.length() != 6){
      ToastUtil.show(activity.getString(R.string.tip_google_code));
      return;
    }
    // With no cached passcode, it returns silently.
    if (BlockNewApi.getInstance().getmMe().passcode == null) return;
    // Sends a copy of the cached passcode carrying the entered code as token. On success the reply
    // replaces the cache and the callback runs; on error the same tip toast shows and the spinner
    // hides.
    Passcode updatePass = new Passcode(BlockNewApi.getInstance().getmMe().passcode);
    updatePass.token = code;
    circleProgressView.setVisibility(View.VISIBLE);
    BlockNewApi.getInstance()
        .save_new(updatePass)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new RxSubscriber<Passcode>() {
          @Override
          public void _onNext(Passcode passcode) {
            circleProgressView.setVisibility(View.GONE);
            BlockNewApi.getInstance().getmMe().passcode = passcode;
            callBack.executeEvent(GooglePasscodeDialog.this);
          }

          @Override
          public void _onSubscribe(Disposable d) {
            compositeDisposable.add(d);
          }

          @Override
          public void _onError(Throwable e) {
            ToastUtil.show(activity.getString(R.string.tip_google_code));
            circleProgressView.setVisibility(View.GONE);
          }
        });

  }
}
