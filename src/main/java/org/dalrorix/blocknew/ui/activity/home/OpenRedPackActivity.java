/*
 * Shows the open screen for one red packet passed in as a Parcelable extra. initIntent reads the
 * packet, and initView reads it to fill in the sender, choose the type text and pick one of three
 * layouts. The layouts are: packet used up, packet still openable (state below 2), or any other
 * state. Opening saves a Taken record, updates the packet's taken total, count and timing on the
 * local copy, then opens the taken list and closes this screen.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.rong.imlib.model.Conversation;

import java.math.BigDecimal;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.localmodels.RedPack;
import org.dalrorix.blocknew.models.Taken;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.im.redpake.RedPackTakenListActivity;
import org.dalrorix.blocknew.ui.view.CircleImageView;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class OpenRedPackActivity extends BaseActivity {

    /**
     * Set by initIntent from the "redPack" extra; initView and the listeners dereference it
     * directly.
     */
    RedPack redPack;

    private View btnClose;
    private CircleImageView vHeader;
    private TextView vName;
    private TextView vNo;
    private TextView vSend;
    private TextView vTip;
    private View vOpen;
    private View vLookOther;

    public static void startActivity(BaseActivity activity, RedPack redPack) {
        // The packet travels under the key "redPack", the same key initIntent reads.
        activity.startActivity(new Intent(activity, OpenRedPackActivity.class).putExtra("redPack", redPack));
    }

    @Override
    public void initIntent() {
        redPack = getIntent().getParcelableExtra("redPack");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_redpack;
    }

    @Override
    protected void initView() {
        btnClose = findViewById(R.id.iv_close);
        vHeader = findViewById(R.id.iv_header);
        vName = (TextView) findViewById(R.id.tv_name);
        vSend = (TextView) findViewById(R.id.tv_send_rp);
        vNo = (TextView) findViewById(R.id.tv_no_rp);
        vTip = (TextView) findViewById(R.id.tv_tip);
        vOpen = findViewById(R.id.iv_open_rp);
        vLookOther = findViewById(R.id.tv_look_others);
        ImageLoadUtil.GlideImage(activity, vHeader, redPack.getAvatar(), R.drawable.actionbar_avatar_default);
        vName.setText(redPack.getName());
        // A quantity above 1 shows the pin icon and the random-type text; a single packet clears
        // the icon and shows the normal text.
        if (redPack.getQuantity() > 1) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable._ic_pin);
            // setCompoundDrawables draws nothing without bounds, so they are set first, to the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            vName.setCompoundDrawables(null, null, drawable, null);
            vSend.setText(R.string.rp_send_type_random);
        } else {
            vName.setCompoundDrawables(null, null, null, null);
            vSend.setText(R.string.rp_send_type_normal);
        }
        // The used-up check comes first, so a used-up packet shows the over tip whatever its
        // state.
        if (redPack.isOver()) {
            vSend.setVisibility(View.INVISIBLE);
            vTip.setVisibility(View.INVISIBLE);
            vOpen.setVisibility(View.INVISIBLE);
            vNo.setVisibility(View.VISIBLE);
            vLookOther.setVisibility(View.VISIBLE);
            vNo.setText(R.string.rp_group_taken_state_over_tip);
        } else if (redPack.getState() < 2) {//未领取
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
        initListener();
    }

    private void initListener() {
        // Kept in a local so that the lambdas and the anonymous subscriber below call this
        // activity's members explicitly.
        OpenRedPackActivity activity = this;
        btnClose.setOnClickListener(v -> finish());

        vOpen.setOnClickListener(v -> {
            activity.showLoading();

            // The record names the current user, the packet id and the coin. The saved record that
            // comes back carries the golds received and their create_time.
            Taken taken = new Taken();
            taken.customer_id = BlockNewApi.getMeId();
            taken.envelope_id = redPack.id;
            taken.coin_id = redPack.getCoin_id();
            BlockNewApi.getInstance()
                    .save_new(taken)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Taken>() {
                        @Override
                        public void _onNext(Taken taken) {
                            activity.hintLoading();
                            redPack.setTakened(true);
                            // The taken total is summed as BigDecimal and stored as a plain
                            // string, so "1.5" plus "0.25" gives exactly "1.75", with no binary
                            // rounding or exponent form.
                            redPack.setTaken(new BigDecimal(redPack.getTaken()).add(new BigDecimal(taken.golds)).toPlainString());
                            redPack.setTakenCount(redPack.getTakenCount() + 1);
                            // The count has already been incremented, so this take may be the one
                            // that uses the packet up. Only then is the time set, from the
                            // packet's create_time and this take's create_time.
                            if (activity.redPack.isOver()) {
                                redPack.setTime(TimeDateUtil.getDateDif(activity.redPack.create_time, taken.create_time));
                            }
                            // The list screen receives the locally updated copy, not a freshly
                            // loaded one.
                            activity.goRedTakenList(redPack);
                            finish();
                        }

                        @Override
                        public void _onError(Throwable throwable) {
                            // On failure, only the loading indicator is hidden after the base
                            // handling, so the screen stays open and the button can be tapped
                            // again.
                            super._onError(throwable);
                            activity.hintLoading();
                        }
                    });
        });

        vLookOther.setOnClickListener(v->{
            activity.goRedTakenList(redPack);
            finish();
        });
    }

    public void goRedTakenList(RedPack redPack) {
        // The taken list is always opened with the GROUP conversation type.
        RedPackTakenListActivity.openActivity(activity, redPack, Conversation.ConversationType.GROUP);
    }
}
