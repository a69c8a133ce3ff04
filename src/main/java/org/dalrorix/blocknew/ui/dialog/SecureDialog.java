/*
 * Collects a real name, runs an Alipay authorization, submits the identity to the server and
 * refreshes the cached current customer. A button tap calls authorize, which fetches an auth
 * string from MallDao, runs AuthTask.authV2 on a new thread and posts the result to mHandler.
 * handleLogin then chains secure, a Customer query and a Secure query into one Observable.
 * isOnClick blocks a second flow while one runs and is cleared when the auth string, the
 * authorization or the server chain fails. Success dismisses the dialog, posts a "customer_update"
 * bus event and calls the finish listener.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Map;

import com.alipay.sdk.app.AuthTask;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Secure;
import org.dalrorix.blocknew.models.mall.AuthResult;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.MyException;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;
import org.json.JSONObject;

//认证弹框
public class SecureDialog extends Dialog {
    /**
     * Filled from etAliName when the button is tapped, and that is the value secure() sends, even
     * if the field changes later.
     */
    String name = "";
    /**
     * Message code for authorization results; a message with any other code falls into the cancel
     * branch.
     */
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Set before authorize starts and cleared on failure; after success it stays set because the
     * dialog is dismissed.
     */
    boolean isOnClick;
    /**
     * This handler has no explicit Looper, so it binds to the thread constructing the dialog.
     * handleMessage runs there, and it can update the UI after the worker thread posts.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    handleLogin(msg);
                    break;
                }
                // Any other code hides the loading indicator, shows the cancelled toast and
                // re-enables the button.
                default:
                    activity.hintLoading();
                    ToastUtil.show(activity.getString(R.string.login_third_cancel));
                    isOnClick = false;
                    break;
            }
        }
    };
    BaseActivity activity;
    EditText etAliName;
    OnDialogFinishListener mFinishListener;

    public SecureDialog(BaseActivity activity, final OnDialogCloseListener listener, OnDialogFinishListener finishListener) {
        super(activity, R.style.InvitationDialog);
        this.activity = activity;
        this.mFinishListener = finishListener;
        // Counts constructed dialogs; it is set back to 0 when the close icon is used or when
        // authorization finishes successfully.
        BlockNewApplication.exeCount++;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_secure, null);
        setContentView(view);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The tip is shown only when the current user's wxid is null or empty.
        if (TextUtils.isEmpty(BlockNewApi.getInstance().getmMe().wxid)) {
            view.findViewById(R.id.tip).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.tip).setVisibility(View.GONE);
        }
        // The back key and outside taps are ignored, so the dialog ends only through the close
        // icon or a successful flow.
        setCancelable(false);
        etAliName = view.findViewById(R.id.etAliName);
        view.findViewById(R.id.btn).setOnClickListener(v -> {
            if (TextUtils.isEmpty(etAliName.getText().toString())) {
                ToastUtil.show("名字不能为空！");
            } else {
                // Taps while a flow is pending are ignored, so only one authorization runs at a
                // time.
                if (!isOnClick) {
                    isOnClick = true;
                    name = etAliName.getText().toString();
                    authorize();
                }
                Log.i("-----", "-----" + isOnClick);
            }
        });
        view.findViewById(R.id.ivClose).setOnClickListener(v -> {
            // The close icon resets the counter, dismisses the dialog, then notifies the close
            // listener if one was given.
            BlockNewApplication.exeCount = 0;
            dismiss();
            if (listener != null) {
                listener.onCloseListener();
            }
        });
    }

    private void handleLogin(Message msg) {
        // msg.obj is the map returned by authV2 in authorize.
        AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
        String resultStatus = authResult.getResultStatus();
        BlockNewApi.getMeId();

        // 判断resultStatus 为“9000”且result_code
        // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
        if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
            // secure caches the Secure record and emits the server message. The chain then loads
            // this customer by id and attaches the first Secure record found, if any, to the first
            // customer.
            secure(authResult.getUserId())
                    .flatMap(s -> BlockNewApi.getInstance().query_custom(Customer.class, Conditions.build("id", BlockNewApi.getMeId())))
                    .flatMap(list -> {
                        return BlockNewApi.getInstance().query_custom(Secure.class, Conditions.build("customer_id", BlockNewApi.getMeId())).map(list2 -> {
                            Customer customer = list.get(0);
                            if (list2.size() > 0) {
                                customer.secure = list2.get(0);
                            }
                            return customer;
                        });
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Customer>() {
                        @Override
                        public void _onNext(Customer customer) {
                            activity.hintLoading();
                            // The service value of the previously cached user is carried over to
                            // the freshly loaded customer before it replaces the cache.
                            if (BlockNewApi.getInstance().getmMe().service != null)
                                customer.service = BlockNewApi.getInstance().getmMe().service;
                            BlockNewApi.getInstance().setmMe(customer);
                            RxBus.getInstance().post(new RxBusEvent<Customer>("customer_update", customer));
                            BlockNewApplication.exeCount = 0;
                            dismiss();
                            if (mFinishListener != null)
                                mFinishListener.onFinishListener();
                        }

                        @Override
                        public void _onError(Throwable e) {
                            // Clearing the guard lets the user tap again after a failed server
                            // chain.
                            isOnClick = false;
                            super._onError(e);
                            activity.hintLoading();
                        }
                    });
        } else {
            // 其他状态值则为授权失败
            ToastUtil.show("授权失败");
            isOnClick = false;
            activity.hintLoading();
        }
    }

    private Observable<String> secure(String u_id) {
        // The server reply is JSON. When success is 1, the Secure record is reloaded and the first
        // entry is cached on getmMe() before the message is emitted. An empty list or any other
        // success value becomes a MyException carrying the server message.
        return MallDao.getInstance().Secure(BlockNewApi.getMeId(), u_id, name).flatMap(s -> {
            JSONObject jsonObject = new JSONObject(s);
            int success = jsonObject.getInt("success");
            String msg = jsonObject.getString("message");
            if (success == 1) {
                return BlockNewApi.getInstance().query_custom(Secure.class, Conditions.build("customer_id", BlockNewApi.getMeId())).flatMap(l -> {
                    if (l.size() > 0) {
                        BlockNewApi.getInstance().getmMe().secure = l.get(0);
                        return Observable.just(msg);
                    } else
                        return Observable.error(new MyException(msg));
                });
            } else
                return Observable.error(new MyException(msg));
        });
    }

    private void authorize() {
        activity.showLoading();
        // bindToLifecycle ties this request to the activity's lifecycle.
        MallDao.getInstance().authAli()
                .compose(activity.bindToLifecycle())
                .subscribe(new RxSubscriber<String>() {
                    @Override
                    public void _onNext(String s) {
                        // A null or empty auth string ends the flow without authorizing and
                        // re-enables the button.
                        if (s != null && !StringUtil.isEmpty(s)) {
                            // authV2 blocks until the authorization finishes, so it runs on its
                            // own thread, and its result map returns to the dialog's thread
                            // through mHandler.
                            Runnable authRunnable = () -> {
                                // 构造AuthTask 对象
                                AuthTask authTask = new AuthTask(activity);
                                // 调用授权接口，获取授权结果
                                Map<String, String> result = authTask.authV2(s, true);

                                Message msg = new Message();
                                msg.what = SDK_AUTH_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            };
                            Thread authThread = new Thread(authRunnable);
                            authThread.start();
                        } else {
                            activity.hintLoading();
                            isOnClick = false;
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        isOnClick = false;
                        super._onError(e);
                        activity.hintLoading();
                    }
                });
    }

    public interface OnDialogCloseListener {
        void onCloseListener();
    }

    public interface OnDialogFinishListener {
        void onFinishListener();
    }
}
