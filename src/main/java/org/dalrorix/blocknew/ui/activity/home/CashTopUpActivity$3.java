package org.dalrorix.blocknew.ui.activity.home;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.dalrorix.blocknew.models.mall.PayResult;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * Handles the server's order reply for payAli. Alipay pays on a new thread; WeChat sends a request
 * through its SDK.
 */
class CashTopUpActivity$3 extends RxSubscriber<PayResult> {
    final CashTopUpActivity outer;

    CashTopUpActivity$3(CashTopUpActivity activity) {
        super();
        this.outer = activity;
    }

    @Override
    public void _onNext(PayResult s) {
        if (this.outer.type == 0) {
            // PayTask.payV2 blocks until the Alipay flow ends, so it runs off the main thread. Its
            // result is handed back through mHandler with what 0.
            Runnable payRunnable = () -> {
                PayTask alipay = new PayTask(this.outer.activity);
                Map<String, String> result = alipay.payV2(s.orderInfo, true);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                this.outer.mHandler.sendMessage(msg);
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            // A null reply, or one without appid, sends nothing and leaves the screen as it is.
            if (s != null && !StringUtil.isEmpty(s.appid)) {
                IWXAPI msgApi = WXAPIFactory.createWXAPI(this.outer.activity, s.appid);
                // The app is registered with the same appid before sendReq. Success is reported
                // later through the RxBus event registered in initView.
                msgApi.registerApp(s.appid);
                PayReq request = new PayReq();
                request.appId = s.appid;
                request.partnerId = s.partnerid;
                request.prepayId = s.prepayid;
                request.packageValue = s._package;
                request.nonceStr = s.noncestr;
                request.timeStamp = s.timestamp;
                request.sign = s.sign;
                Logger.e("微信支付", "-------- payResult received");
                msgApi.sendReq(request);
            }
        }
    }
}
