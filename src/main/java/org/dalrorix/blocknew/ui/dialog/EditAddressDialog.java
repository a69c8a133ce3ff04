/*
 * A form dialog for adding a new delivery address or editing an existing one. The constructor
 * sizes the panel to four fifths of the screen width and fills in the fields from any given
 * address. It also builds a province picker that writes the chosen text and code back into the
 * form. Confirm runs save, which validates the fields and then sends a create or an update through
 * MallDao. A "1" response replaces DeliveryAddressManager's list with the server's and posts an
 * "update_address" RxBus event. The dialog closes as soon as the request is sent.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.view.OptionsPickerView;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.models.mall.DeliveryAddress;
import org.dalrorix.blocknew.models.mall.DeliveryAddressManager;
import org.dalrorix.blocknew.models.mall.DeliveryAddressResult;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.AccountCheckUtil;
import org.dalrorix.blocknew.utils.common.PickerViewUtils;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class EditAddressDialog extends Dialog implements View.OnClickListener {

    private DeliveryAddress mAddress;
    /**
     * Selects the save branch. EDIT writes into mAddress, so it needs a non-null address.
     */
    private TYPE type;
    private BaseActivity activity;//activity

    //view
    private EditText etName;
    private EditText etMobile;
    private TextView tvSelectAddress;
    private EditText etAddressDetails;


    /**
     * Only the picker callback sets this. It therefore starts empty even when editing, and save
     * rejects the form until a region is picked again.
     */
    private String addressCodeTemp = "";

    private OptionsPickerView mAddressPickerView;

    public enum TYPE{
        ADD,EDIT
    }

    public EditAddressDialog(BaseActivity activity, DeliveryAddress mAddress,TYPE type) {
        super(activity, R.style.InvitationDialog);
        this.activity = activity;
        this.mAddress = mAddress;
        this.type = type;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_address, null);
        setContentView(view);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);

        WindowManager windowManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics display = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(display);
        // Multiplying before dividing keeps the integer math exact enough: a 1080 px wide screen
        // gives 1080 * 4 / 5 = 864 px for the panel.
        int width = display.widthPixels * 4 / 5;
        RelativeLayout rlInvitationMain = view.findViewById(R.id.rlEditAddressMain);
        ViewGroup.LayoutParams params = rlInvitationMain.getLayoutParams();
        params.width = width;
        rlInvitationMain.setLayoutParams(params);

        //view
        view.findViewById(R.id.ivClose).setOnClickListener(this);
        view.findViewById(R.id.rlSelectAddress).setOnClickListener(this);
        view.findViewById(R.id.rlConfirm).setOnClickListener(this);
        etName = view.findViewById(R.id.etName);
        etMobile = view.findViewById(R.id.etMobile);
        tvSelectAddress = view.findViewById(R.id.tvSelectAddress);
        etAddressDetails = view.findViewById(R.id.etAddressDetails);
        if(this.mAddress!=null){
            etName.setText(mAddress.name);
            etMobile.setText(mAddress.mobile);
            // When editing, the region line shows the selection prompt rather than a saved region,
            // which matches addressCodeTemp being empty.
            tvSelectAddress.setText(activity.getString(R.string.address_dialog_select));
            etAddressDetails.setText(mAddress.address_details);
        }

        // The picker is built once here and reshown on each tap of the region row.
        mAddressPickerView = PickerViewUtils.startProvincePicker(activity, (address, addressCode) -> {
            tvSelectAddress.setText(address);
            addressCodeTemp = addressCode;
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.rlSelectAddress:
                mAddressPickerView.show();
                break;
            case R.id.rlConfirm:
                save();
                break;
        }
    }

    private void save() {
        // The checks run in a fixed order: name, mobile present, mobile format, region code,
        // details. The first failure shows a toast and returns, leaving the dialog open.
        if(StringUtil.isEmpty(etName.getText().toString())){
            ToastUtil.show(activity.getString(R.string.address_dialog_name_not_null));
            return;
        }
        if(StringUtil.isEmpty(etMobile.getText().toString())){
            ToastUtil.show(activity.getString(R.string.address_dialog_mobile));
            return;
        }
        if(!AccountCheckUtil.isPhoneNumberReal(etMobile.getText().toString())){
            ToastUtil.show(activity.getString(R.string.login_input_error_phone));
            return;
        }

        if(StringUtil.isEmpty(addressCodeTemp)){
            ToastUtil.show(activity.getString(R.string.address_dialog_select_not_null));
            return;
        }

        if(StringUtil.isEmpty(etAddressDetails.getText().toString())){
            ToastUtil.show(activity.getString(R.string.address_dialog_details_not_null));
            return;
        }

        // The new address takes its customer_id from the current user held by BlockNewApi.
        if(type == TYPE.ADD){
            DeliveryAddress add = new DeliveryAddress();
            add.customer_id = BlockNewApi.getInstance().getmMe().id;
            add.name = etName.getText().toString();
            add.mobile = etMobile.getText().toString();
            add.address_code = addressCodeTemp;
            add.address_details = etAddressDetails.getText().toString();
            // The local manager is given the address before the request is sent. Any answer takes
            // it out again; on success the list is replaced from the response.
            DeliveryAddressManager.add(add,activity);
            MallDao.getInstance().createDeliveryAddress(add)
                    .compose(activity.bindToLifecycle())
                    .subscribe(new RxSubscriber<DeliveryAddressResult>() {
                        @Override
                        public void _onError(Throwable e) {
                            DeliveryAddressManager.getList().remove(add);
                            DeliveryAddressManager.update(add);
                            super._onError(e);
                        }

                        @Override
                        public void _onNext(DeliveryAddressResult deliveryAddressResult) {
                            DeliveryAddressManager.getList().remove(add);
                            DeliveryAddressManager.update(add);
                            // Only a result code of "0" (failure), "1" (success) or "2"
                            // (duplicate) is acted on. A null result or any other code does
                            // nothing beyond the list cleanup above.
                            if(deliveryAddressResult != null
                                    && "0".equals(deliveryAddressResult.success)){
                                ToastUtil.show("创建失败");
                            }else if(deliveryAddressResult != null
                                    && "1".equals(deliveryAddressResult.success)){
                                // Clearing before addAll leaves the shared list holding exactly
                                // the server's address_info, with no stale local entries.
                                DeliveryAddressManager.getList().clear();
                                DeliveryAddressManager.getList().addAll(deliveryAddressResult.address_info);
                                // Other screens subscribed to "update_address" receive the new
                                // list as the event payload.
                                RxBus.getInstance().post(new RxBusEvent<>("update_address",deliveryAddressResult.address_info));
                            }else if(deliveryAddressResult != null
                                    && "2".equals(deliveryAddressResult.success)){
                                ToastUtil.show("地址已存在，请修改后再保存");
                            }
                        }
                    });
        }else{
            // Editing changes the passed DeliveryAddress object in place and updates the manager
            // with it before the server answers.
            mAddress.name = etName.getText().toString();
            mAddress.mobile = etMobile.getText().toString();
            mAddress.address_code = addressCodeTemp;
            mAddress.address_details = etAddressDetails.getText().toString();
            DeliveryAddressManager.update(mAddress);
            // The update goes through the overload that also takes the address id, and its
            // response codes are handled the same way as for a create.
            MallDao.getInstance().createDeliveryAddress(mAddress.id,mAddress)
                    .compose(activity.bindToLifecycle())
                    .subscribe(new RxSubscriber<DeliveryAddressResult>() {
                        @Override
                        public void _onNext(DeliveryAddressResult deliveryAddressResult) {
                            if(deliveryAddressResult != null
                                    && "0".equals(deliveryAddressResult.success)){
                                ToastUtil.show("修改失败");
                            }else if(deliveryAddressResult != null
                                    && "1".equals(deliveryAddressResult.success)){
                                DeliveryAddressManager.getList().clear();
                                DeliveryAddressManager.getList().addAll(deliveryAddressResult.address_info);
                                RxBus.getInstance().post(new RxBusEvent<>("update_address",deliveryAddressResult.address_info));
                            }else if(deliveryAddressResult != null
                                    && "2".equals(deliveryAddressResult.success)){
                                ToastUtil.show("地址已存在，请修改后再保存");
                            }
                        }
                    });
        }

        // The dialog closes right after subscribing. The subscriptions are bound to the activity's
        // lifecycle, not the dialog's, so responses and toasts still arrive after it is gone.
        dismiss();
    }



}
