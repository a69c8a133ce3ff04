/*
 * Lets the signed-in user edit their profile (avatar, name, description, sex, birth year and
 * month, and city), with a shortcut to the certification screen. The profile is the Customer
 * returned by BlockNewApi.getmMe(). Every picker callback and save writes straight into that
 * object, and the screen is set up only when it is non-null. A new avatar goes through a
 * permission request and then an image picker, and is held as a local file until save uploads it
 * before sending the profile. A successful save refreshes the chat user cache, stores the profile
 * back in BlockNewApi, broadcasts a customer_update event and closes the screen.
 */
package org.dalrorix.blocknew.ui.activity.customer;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhihu.matisse.Matisse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.home.CertifyActivity;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.PhotoUtil;
import org.dalrorix.blocknew.utils.common.PickerViewUtils;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.permission.PermissionHelper;
import org.dalrorix.blocknew.utils.permission.PermissionInterface;
import org.dalrorix.blocknew.utils.rx.RxSchedulers;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * 个人资料修改
 */
public class CustomerEditActivity extends BaseActivity implements PermissionInterface {

    /**
     * Request code for the image picker. onActivityResult acts only on results that carry this
     * code together with RESULT_OK.
     */
    public static final int RC_CHOOSE_PHOTO = 1001;
    public static final String EXTRA_MINE_EDIT_USER = "extra_mine_edit_user";

    @BindView(R.id.bar_left_iv)
    ImageView vLeft;
    @BindView(R.id.bar_title)
    TextView vTitle;
    @BindView(R.id.bar_bg)
    View vBar;
    @BindView(R.id.bar_right_tv)
    TextView tvRight;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.certify)
    View vCertify;

    /**
     * Labels for the sex picker: index 0 is man and index 1 is woman. The index plus one is the
     * stored sex value.
     */
    private ArrayList<String> mSexTypes = new ArrayList<>();
    private OptionsPickerView mSexPickerView;
    private TimePickerView mTimePickerView;
    private OptionsPickerView mAddressPickerView;
    private PermissionHelper mPermissionHelper;
    private Customer mCustomer;

    /**
     * Local image chosen in the picker. Null means the avatar is unchanged, and save then skips
     * the upload.
     */
    private File mHeadFile;

    @OnClick({R.id.bar_left_iv, R.id.bar_right_tv})
    void topClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_iv:
                SwitchActivityUtil.finishActivity(this);
                break;
            case R.id.bar_right_tv:
                save();
                break;
        }
    }

    @OnClick({R.id.btn_sex, R.id.btn_birthday, R.id.btn_address, R.id.btn_head, R.id.certify})
    void onClick(View view) {
        // Without a loaded profile, initView never created the pickers or the permission helper,
        // so every button except certify is ignored. Certify needs only the user ID.
        if (mCustomer == null && view.getId() != R.id.certify) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_address:
                mAddressPickerView.show();
                break;
            case R.id.btn_birthday:
                mTimePickerView.show();
                break;
            case R.id.btn_head:
                mPermissionHelper.requestPermissions();
                break;
            case R.id.btn_sex:
                mSexPickerView.show();
                break;
            case R.id.certify:
                CertifyActivity.openActivity(activity, BlockNewApi.getMeId());
                break;
        }
    }

    @Override
    public void initIntent() {
        // The only source of the profile being edited. A null here leaves the form unfilled and
        // the edit buttons inert.
        mCustomer = BlockNewApi.getInstance().getmMe();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coustomer_edit;
    }

    @Override
    protected void initView() {
        vTitle.setText("个人资料");
        // All setup that needs the profile sits inside this check, including showing the save
        // button.
        if (mCustomer != null) {
            mPermissionHelper = new PermissionHelper(this, this);
            tvRight.setText(R.string.comment_save);
            tvRight.setVisibility(View.VISIBLE);

            ImageLoadUtil.GlideImage(this, ivHead, mCustomer.avatar, R.drawable.actionbar_avatar_default);
            etName.setText(mCustomer.name);
            etDesc.setText(mCustomer.comment);
            tvBirthday.setText(TimeDateUtil.getFormatTime(mCustomer.birthday, "yyyy年MM月"));
            tvAddress.setText(mCustomer.city == null ? "" : mCustomer.city);
            tvId.setText(mCustomer.cno);
            // Any sex value other than 1 is shown as woman.
            tvSex.setText(mCustomer.sex == 1 ? R.string.sex_man : R.string.sex_women);

            initSexTypeOptionPicker();
            initTimeTypeOptionPicker();
            initAddressOptionPicker();
        }
    }

    @Override
    public void loadData() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_CHOOSE_PHOTO && resultCode == RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            Logger.d("Matisse", "mSelected: " + mSelected);
            // Only the first returned path is used. The file is just previewed here and is
            // uploaded on save.
            mHeadFile = new File(mSelected.get(0));
            ImageLoadUtil.GlideImage(this, ivHead, mHeadFile, R.drawable.actionbar_avatar_default);
        }
    }

    //初始化男女选择器
    private void initSexTypeOptionPicker() {
        //选项1
        mSexTypes.clear();
        mSexTypes.add(CommonUtils.getString(R.string.sex_man));
        mSexTypes.add(CommonUtils.getString(R.string.sex_women));

        mSexPickerView = PickerViewUtils.createOptionsPickerView(this,
                CommonUtils.getString(R.string.mine_edit_sex),
                mSexTypes, (options1, option2, options3, v) -> {
                    // Maps the picker index to the stored value: choosing index 1 shows the second
                    // label and sets sex to 2.
                    tvSex.setText(mSexTypes.get(options1));
                    mCustomer.sex = options1 + 1;
                });
        // Preselects the current value using the inverse of the mapping above, so sex 1 selects
        // index 0.
        mSexPickerView.setSelectOptions(mCustomer.sex - 1);
    }

    //初始化年月选择器
    private void initTimeTypeOptionPicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 here is January. The range ends at the
        // current moment, which is also the initial selection.
        startDate.set(1960, 0, 1);

        // Only the first two of the six column flags are on, so the picker offers year and month,
        // matching the year-month format of the label.
        boolean[] type = new boolean[]{true, true, false, false, false, false};
        mTimePickerView = PickerViewUtils.createTimePickerView(this, type, selectedDate, startDate,
                endDate, (date, v) -> {
                    tvBirthday.setText(TimeDateUtil.getFormatTime(date, "yyyy年MM月"));
                    mCustomer.birthday = date;
                });
    }

    private void initAddressOptionPicker() {
        // The district from the callback is ignored; only the city is shown and stored.
        mAddressPickerView = PickerViewUtils.startProvincePicker(this, (cityName, districtName) -> {
            tvAddress.setText(cityName);
            mCustomer.city = cityName;
        });
    }

    @Override
    public String[] getPermissions() {
        // Camera and storage access are requested before the image picker opens, and
        // requestPermissionsSuccess then launches it.
        return new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    @Override
    public void requestPermissionsSuccess() {
        selectPic();
    }

    @Override
    public void requestPermissionsFail() {
        ToastUtil.show(getString(R.string.tip_request_permissions_fail));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper consumes the results it handles, and the method returns; any other result
        // goes to the default handling.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public int getPermissionsRequestCode() {
        // Permission request code given to the helper, kept apart from RC_CHOOSE_PHOTO, which tags
        // the picker's activity result.
        return 1000;
    }

    private void selectPic() {
        // The chosen image comes back through onActivityResult under RC_CHOOSE_PHOTO.
        PhotoUtil.photoPickerWrapper(this, 1, RC_CHOOSE_PHOTO);
    }

    private void save() {
        String name = etName.getText().toString();
        // Only an empty name is rejected; a name made of spaces passes. The edits are written into
        // mCustomer before any request is made.
        if (name.isEmpty()) {
            ToastUtil.show("姓名不能为空");
            return;
        }
        String desc = etDesc.getText().toString();
        mCustomer.name = name;
        mCustomer.comment = desc;
        // The loading indicator stays visible until saveFinish or an error handler hides it.
        showLoading();

        if (mHeadFile != null) {
            // With a new avatar, the file is uploaded on an io thread first. The returned string
            // becomes mCustomer.avatar before the profile is saved, so the profile request runs
            // only after a successful upload.
            BlockNewApplication.uploadQN(mHeadFile, null)
                    .subscribeOn(Schedulers.io())
                    .flatMap(s -> {
                        mCustomer.avatar = s;
                        return BlockNewApi.getInstance().save_new(mCustomer);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new RxSubscriber<Customer>() {
                        @Override
                        public void _onNext(Customer customer) {
                            // Publishes the locally edited mCustomer rather than the Customer the
                            // server returned.
                            saveFinish(mCustomer);
                        }

                        @Override
                        public void _onError(Throwable e) {
                            super._onError(e);
                            // On failure the screen stays open and the edits remain applied to
                            // mCustomer, so a retry sends them again.
                            hintLoading();
                        }
                    });
        } else {
            // Without a new avatar, only the profile request is made, and this branch has no
            // lifecycle binding.
            BlockNewApi.getInstance()
                    .save_new(mCustomer)
                    .compose(RxSchedulers.io_main())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Customer>() {
                        @Override
                        public void _onNext(Customer customer) {
                            saveFinish(mCustomer);
                        }

                        @Override
                        public void _onError(Throwable e) {
                            super._onError(e);
                            hintLoading();
                        }
                    });
        }
    }

    private void saveFinish(Customer s) {
        // Refreshes RongIM's cached name and avatar for this user ID so that chat views pick up
        // the new values.
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(s.id, s.name, Uri.parse(s.avatar)));
        BlockNewApi.getInstance().setmMe(s);
        // Screens listening on RxBus for customer_update receive the saved profile.
        RxBus.getInstance().post(new RxBusEvent<>("customer_update", s));
        hintLoading();
        SwitchActivityUtil.finishActivity(activity);
    }
}
