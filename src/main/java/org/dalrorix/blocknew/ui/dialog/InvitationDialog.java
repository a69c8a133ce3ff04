/*
 * Lets a customer enter or paste an invitation code and, on confirm, links them to the code's
 * owner as referrer. Confirm closes the dialog at once while the work continues asynchronously.
 * The code is looked up as an Invitation, its customer_id becomes the referrer, and a Recommend is
 * saved with the configured bonus. The customer is then reloaded and broadcast on the RxBus as a
 * customer_update event. Each request is bound to the host activity's lifecycle and observed on
 * the main thread, where toasts report the outcome.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Invitation;
import org.dalrorix.blocknew.models.Recommend;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class InvitationDialog extends Dialog implements View.OnClickListener {

    private EditText etInvitation;
    /**
     * Id of the customer being invited. It is compared with the referrer to reject self-invitation
     * and is used to reload the customer after saving.
     */
    private String customerId;

    private BaseActivity activity;

    public InvitationDialog(BaseActivity activity, String customerId) {
        super(activity, R.style.InvitationDialog);
        this.activity = activity;
        this.customerId = customerId;

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_invitation, null);
        setContentView(view);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives
        // 1080*4/5 = 864 px, whereas computing 4/5 first would give 0.
        int width = metrics.widthPixels * 4 / 5;
        RelativeLayout rlInvitationMain = (RelativeLayout) view.findViewById(R.id.rlInvitationMain);
        ViewGroup.LayoutParams layoutParams = rlInvitationMain.getLayoutParams();
        layoutParams.width = width;
        rlInvitationMain.setLayoutParams(layoutParams);

        etInvitation = (EditText) view.findViewById(R.id.etInvitation);
        view.findViewById(R.id.tvPaste).setOnClickListener(this);
        view.findViewById(R.id.ivClose).setOnClickListener(this);
        view.findViewById(R.id.rlConfirm).setOnClickListener(this);

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvContext = (TextView) view.findViewById(R.id.tvContent);
        String title = activity.getString(R.string.invitation_title);
        String content = activity.getString(R.string.invitation_content);
        // The bonus read from server config fills the content template, and save reads the same
        // key, so the amount shown matches the coins stored.
        content = String.format(content, SpDao.getSeverConfigByKey_int("invition-bonus"));
        tvTitle.setText(title);
        tvContext.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPaste:
                etInvitation.setText(getTextFromClip());
                // Moves the cursor to the end of the pasted text; an empty paste leaves it at 0.
                etInvitation.setSelection(etInvitation.getText().length());
                break;
            case R.id.rlConfirm:
                Editable editable = etInvitation.getText();
                // The lookup is started before dismissing. It keeps running after the dialog
                // closes and reports through toasts shown via the activity.
                if (editable != null) {
                    checkIsInvitationRight(editable.toString());
                }
                dismiss();
                break;
            case R.id.ivClose:
                dismiss();
                break;
        }
    }

    /**
     * 获取粘贴板上的内容
     */
    public String getTextFromClip() {
        // Without a primary clip the user gets a toast and an empty string. Otherwise only the
        // first clip item is read, and an item without text also yields an empty string.
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!cmb.hasPrimaryClip()) {
            ToastUtil.show(activity.getString(R.string.invitation_toast));
            return "";
        } else {
            ClipData clipData = cmb.getPrimaryClip();
            ClipData.Item item = clipData.getItemAt(0);
            CharSequence text = item.getText();
            return text == null ? "" : text.toString();
        }
    }

    private void checkIsInvitationRight(String code) {
        // An empty code sends no request and gives no feedback, since the dialog has already
        // closed.
        if (!StringUtil.isEmpty(code)) {
            BlockNewApi.getInstance().query_new(Invitation.class, getConditions(code), Filters.build(), 1)
                    .compose(activity.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<ArrayList<Invitation>>() {
                        @Override
                        public void _onNext(ArrayList<Invitation> invitations) {
                            // Only the first match is used. An empty result means no invitation
                            // has this code, and the failure toast is shown.
                            if (invitations.size() > 0) {
                                Invitation invitation = invitations.get(0);
                                String referrerId = invitation.customer_id;
                                save(customerId, referrerId);
                            } else {
                                ToastUtil.show(activity.getString(R.string.invitation_fail_code));
                            }
                        }
                    });
        }
    }

    /**
     * Matches invitations whose code field equals the entered code.
     */
    private Conditions getConditions(String code) {
        Conditions conditions = Conditions.build();
         /*已用户邀请码为条件*/
        conditions.add("code", code);
        return conditions;
    }

    /**
     * 添加推荐人关系
     *
     * @param customerId 被邀请人ID
     * @param referrerId 推荐人ID
     */
    private void save(String customerId, String referrerId) {
        /**
         * 邀请人不能为自己
         */
        if (customerId.equals(referrerId)) {
            // Reached when the code belongs to the invited customer; nothing is saved. customerId
            // must be non-null here because equals is called on it.
            ToastUtil.show(activity.getString(R.string.invitation_fail_invalid));
            return;
        }

        Recommend recommend = new Recommend();
        recommend.customer_id = customerId;
        recommend.referrer_id = referrerId;
        // The bonus is read from config again at save time rather than reused from the
        // constructor.
        recommend.coins = SpDao.getSeverConfigByKey_int("invition-bonus");

        BlockNewApi.getInstance().save_new(recommend)
                .compose(activity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Recommend>() {
                    @Override
                    public void _onNext(Recommend recommend) {
                        // A null result counts as a failed save. On success the customer is
                        // re-queried by id so that customer_update listeners receive the record as
                        // stored after the save.
                        if (recommend != null) {
                            ToastUtil.show(activity.getString(R.string.invitation_success));
                            BlockNewApi.getInstance().query_new(Customer.class, Conditions.build("id", customerId))
                                    .compose(activity.bindToLifecycle())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new RxSubscriber<ArrayList<Customer>>() {
                                        @Override
                                        public void _onNext(ArrayList<Customer> customers) {
                                            if (null != customers && customers.size() > 0) {
                                                RxBusEvent busEvent = new RxBusEvent("customer_update", customers.get(0));
                                                RxBus.getInstance().post(busEvent);
                                            } else {
                                                // No event is posted when the reload finds nothing;
                                                // the failure is only logged.
                                                Logger.e("InvitationDialog", "null == customers || customers.size() = 0");
                                            }
                                        }
                                    });
                        } else {
                            ToastUtil.show(activity.getString(R.string.invitation_fail_error));
                        }
                    }
                });
    }
}
