/*
 * Lets the user send a gold gift for a topic to a receiver. openActivity packs the topic and
 * receiver ids into the intent, initIntent reads them back, and initView shows the current user's
 * gold balance in the title. Tapping send checks the typed amount against that balance and asks
 * Gift.createGift to create the gift. On success it subtracts the returned golds from the cached
 * user, posts a customer_update event carrying that user, and closes.
 */
package org.dalrorix.blocknew.ui.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.models.Gift;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class TopicGiftCreateActivity extends BaseActivity {

    public static final String EXTRA_RECEIVER = "extra_receiver";
    public static final String EXTRA_TOPIC = "extra_topic";

    @BindView(R.id.bar_title)
    TextView vBarTitle;
    @BindView(R.id.ed_amount)
    EditText vEdAmount;
    private String receiver_id;
    private String topic_id;

    @OnClick({R.id.bar_left_iv, R.id.tv_send})
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.tv_send:
                send();
                break;
        }
    }

    /**
     * The caller passes the topic first and the receiver second; the extras keys must match the
     * ones initIntent reads.
     */
    public static void openActivity(Context activity, String topic_id, String receiver_id) {
        activity.startActivity(new Intent(activity, TopicGiftCreateActivity.class)
                .putExtra(EXTRA_TOPIC, topic_id)
                .putExtra(EXTRA_RECEIVER, receiver_id));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_gift_create;
    }

    @Override
    public void initIntent() {
        receiver_id = getIntent().getStringExtra(EXTRA_RECEIVER);
        topic_id = getIntent().getStringExtra(EXTRA_TOPIC);
    }

    @Override
    protected void initView() {
        vBarTitle.setText(String.format(getString(R.string.title_balance), BlockNewApi.getInstance().getmMe().gold));
    }

    /**
     * showLoading runs before validation, so each early return must call hintLoading to undo it.
     */
    private void send() {
        showLoading();
        String amount = vEdAmount.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            hintLoading();
            ToastUtil.show("金额未输入");
            return;
        }
        int giftAmount = Integer.parseInt(amount);
        // The check uses the cached gold value: for example, gold 50 with input 60 is refused here
        // without any server call.
        if (giftAmount > BlockNewApi.getInstance().getmMe().gold) {
            hintLoading();
            ToastUtil.show("你输入的金额大于余额数！");
            return;
        }
        Gift.createGift(BlockNewApi.getMeId(), receiver_id, topic_id, giftAmount)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hintLoading();
                    }
                })
                .subscribe(new RxSubscriber<Gift>() {
                    @Override
                    public void _onNext(Gift gift) {
                        // The balance is reduced by the golds the server returned, not by the
                        // typed amount. The same user object is then posted under the
                        // customer_update tag.
                        BlockNewApi.getInstance().getmMe().gold -= gift.golds;
                        RxBus.getInstance().post(new RxBusEvent<>("customer_update", BlockNewApi.getInstance().getmMe()));
                        finish();
                    }
                });
    }
}
