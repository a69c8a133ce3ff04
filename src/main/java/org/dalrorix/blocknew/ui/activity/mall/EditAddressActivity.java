/*
 * Edits one delivery address in a form and sends it to MallDao, creating a record for ADD and
 * updating mAddress for any other type. initIntent fills mAddress and mType from the intent,
 * initView prefills the fields and builds the region picker, and save validates the input before
 * any request. The picker callback, initView and save share addressCodeTemp and addressRegionTemp.
 * A successful answer replaces DeliveryAddressManager's shared list and posts an "update_address"
 * event, which DeliveryAddressActivity handles by redrawing.
 */
package org.dalrorix.blocknew.ui.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * Form for adding a new delivery address or editing the one passed in. Input is checked locally,
 * then the request is sent and the screen closes once the answer has been handled.
 */
public class EditAddressActivity extends BaseActivity {


    /**
     * save takes the create branch only for ADD. EDIT and a null type take the edit branch, which
     * writes into mAddress and so needs an address extra.
     */
    public enum TYPE {ADD, EDIT}

    @BindView(R.id.bar_title)
    TextView bar_title;
    @BindView(R.id.bar_right_tv)
    TextView bar_right_tv;

    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.tvSelectAddress)
    TextView tvSelectAddress;
    @BindView(R.id.etAddressDetails)
    EditText etAddressDetails;

    /**
     * Holds the region code chosen last, either from the picker or copied from mAddress. It is
     * sent as address_code because the text view holds only the region label.
     */
    private String addressCodeTemp = "";
    private String addressRegionTemp = "";

    private DeliveryAddress mAddress;
    private TYPE mType;
    private OptionsPickerView mAddressPickerView;

    @OnClick({R.id.bar_left_iv, R.id.bar_right_tv, R.id.rlSelectAddress})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_iv: {
                SwitchActivityUtil.finishActivity(this);
            }
            break;
            case R.id.bar_right_tv: {
                save();
            }
            break;
            // Hides the soft keyboard before opening the picker. The picker is created in
            // initView, so this click relies on initView having run.
            case R.id.rlSelectAddress: {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etName.getWindowToken(), 2);

                mAddressPickerView.show();
            }
            break;
        }
    }

    /**
     * A null address is still stored under "address", so initIntent leaves mAddress null, which is
     * what the add button in DeliveryAddressActivity needs.
     */
    public static void openActivity(Activity activity, DeliveryAddress address, TYPE type) {
        Intent intent = new Intent(activity, EditAddressActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("type", type);
        SwitchActivityUtil.startActivity(activity, intent);
    }

    @Override
    public void initIntent() {
        // Each extra is read only if it is present; a missing one leaves its field null.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("address")) {
                mAddress = (DeliveryAddress) intent.getExtras().get("address");
            }

            if (intent.hasExtra("type")) {
                mType = (TYPE) intent.getExtras().get("type");
            }
        }
    }

    @Override
    protected void initView() {
        bar_title.setText(getString(R.string.address_dialog_title));
        bar_right_tv.setText("完成");
        bar_right_tv.setVisibility(View.VISIBLE);

        // Prefilling copies the stored code and region into the temp fields, so saving without
        // touching the picker keeps the old code. For example, an address with code X and region Y
        // saves X again unless the picker reports a new pair.
        if (mAddress != null) {
            etName.setText(mAddress.name);
            etMobile.setText(mAddress.mobile);
            tvSelectAddress.setText(mAddress.address_region);
            etAddressDetails.setText(mAddress.address_details);
            addressCodeTemp = mAddress.address_code;
            addressRegionTemp = mAddress.address_region;
        }

        // The picker callback overwrites both temp fields and the label together, so the code and
        // the region always come from the same choice.
        mAddressPickerView = PickerViewUtils.startProvincePicker(activity, (region, code) -> {
            addressRegionTemp = region;
            addressCodeTemp = code;
            tvSelectAddress.setText(addressRegionTemp);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_delivery_address_edit;
    }

    /**
     * The checks run in a fixed order: name, mobile present, mobile format, region label, details.
     * The first failure shows its message and returns before any request, so with an empty name
     * and a bad mobile only the name message appears.
     */
    private void save() {

        if (StringUtil.isEmpty(etName.getText().toString())) {
            ToastUtil.show(activity.getString(R.string.address_dialog_name_not_null));
            return;
        }

        if (StringUtil.isEmpty(etMobile.getText().toString())) {
            ToastUtil.show(activity.getString(R.string.address_dialog_mobile));
            return;
        }

        if (!AccountCheckUtil.isPhoneNumberReal(etMobile.getText().toString())) {
            ToastUtil.show(activity.getString(R.string.login_input_error_phone));
            return;
        }

        if (StringUtil.isEmpty(tvSelectAddress.getText().toString())) {
            ToastUtil.show(activity.getString(R.string.address_dialog_select_not_null));
            return;
        }

        if (StringUtil.isEmpty(etAddressDetails.getText().toString())) {
            ToastUtil.show(activity.getString(R.string.address_dialog_details_not_null));
            return;
        }

        // The new record takes customer_id from the signed-in customer and is added to
        // DeliveryAddressManager before the server has answered.
        if (mType == TYPE.ADD) {
            DeliveryAddress da = new DeliveryAddress();
            da.customer_id = BlockNewApi.getInstance().getmMe().id;
            da.name = etName.getText().toString();
            da.mobile = etMobile.getText().toString();
            da.address_code = addressCodeTemp;
            da.address_region = tvSelectAddress.getText().toString();
            da.address_details = etAddressDetails.getText().toString();
            DeliveryAddressManager.add(da, activity);

            MallDao.getInstance().createDeliveryAddress(da)
                    .compose(bindToLifecycle())
                    .subscribe(new RxSubscriber<DeliveryAddressResult>() {
                        @Override
                        public void _onNext(DeliveryAddressResult result) {
                            // A success of "0" shows a failure toast, "1" makes the server's
                            // address_info the new shared list, and "2" warns that the address
                            // already exists. A null result or any other code only closes the
                            // screen.
                            if (result != null && "0".equals(result.success)) {
                                ToastUtil.show("创建失败");
                            } else if (result != null && "1".equals(result.success)) {
                                DeliveryAddressManager.getList().clear();
                                DeliveryAddressManager.getList().addAll(result.address_info);
                                // The event carries address_info as its data, and
                                // DeliveryAddressActivity treats non-null data as a signal to
                                // redraw the list just refilled here rather than fetch it again.
                                RxBus.getInstance().post(new RxBusEvent("update_address", result.address_info));
                            } else if (result != null && "2".equals(result.success)) {
                                ToastUtil.show("地址已存在，请修改后再保存");
                            }
                            // The screen closes after every answer that reaches _onNext, failures
                            // included, so the user returns to the list either way.
                            SwitchActivityUtil.finishActivity(EditAddressActivity.this);
                        }

                    });
        } else {
            // Editing writes the form values into the passed-in mAddress itself and updates
            // DeliveryAddressManager with it before the request.
            mAddress.name = etName.getText().toString();
            mAddress.mobile = etMobile.getText().toString();
            mAddress.address_code = addressCodeTemp;
            mAddress.address_region = tvSelectAddress.getText().toString();
            mAddress.address_details = etAddressDetails.getText().toString();
            DeliveryAddressManager.update(mAddress);

            // Edits use the overload that also takes mAddress.id. Its answer is handled the same
            // way as in the create branch, with its own failure text.
            MallDao.getInstance().createDeliveryAddress(mAddress.id, mAddress)
                    .compose(bindToLifecycle())
                    .subscribe(new RxSubscriber<DeliveryAddressResult>() {
                        @Override
                        public void _onNext(DeliveryAddressResult result) {
                            if (result != null && "0".equals(result.success)) {
                                ToastUtil.show("修改失败");
                            } else if (result != null && "1".equals(result.success)) {
                                DeliveryAddressManager.getList().clear();
                                DeliveryAddressManager.getList().addAll(result.address_info);
                                RxBus.getInstance().post(new RxBusEvent("update_address", result.address_info));
                            } else if (result != null && "2".equals(result.success)) {
                                ToastUtil.show("地址已存在，请修改后再保存");
                            }
                            SwitchActivityUtil.finishActivity(EditAddressActivity.this);
                        }

                    });
        }
    }

}
