/*
 * Collects a token name, unit, total supply and an uploaded icon, then submits a new MakeCoin
 * record after checking the user's issue quota and a price from server config. Tapping the icon
 * area asks for camera and storage permissions and opens the photo picker. onActivityResult
 * uploads the chosen file and stores its URL in iconUrl, which check() requires before anything is
 * sent. The send button runs check(), then confirmSend() compares the user's existing MakeCoin
 * count with a limit chosen by their highest room certificate. confirmSend() reaches send() only
 * through its dialog button, and send() calls createCoin() either directly when the price is zero
 * or less, or from a payment confirm dialog.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhihu.matisse.Matisse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Pattern;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.models.MakeCoin;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.dialog.GradeDialog;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.MyException;
import org.dalrorix.blocknew.utils.common.PhotoUtil;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.permission.PermissionHelper;
import org.dalrorix.blocknew.utils.permission.PermissionInterface;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class IssueActivity extends BaseActivity implements PermissionInterface {

    @BindView(R.id.bar_title)
    TextView vTitle;
    @BindView(R.id.consulting_customer_service)
    TextView consultingCustomerService;
    @BindView(R.id.ed_coin_name)
    EditText edCoinName;
    @BindView(R.id.ed_coin_unit)
    EditText edCoinUnit;
    @BindView(R.id.ed_coin_sum)
    EditText edCoinSum;
    @BindView(R.id.ed_address)
    EditText edAddress;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.token_img)
    ImageView tokenImg;
    @BindView(R.id.btn_upload)
    TextView btnUpload;
    /**
     * Number of MakeCoin records the user already owns, written inside confirmSend()'s chain
     * before the quota comparison reads it.
     */
    private int count;
    private PermissionHelper mPermissionHelper;
    /**
     * URL of the uploaded icon; it stays null until an upload succeeds, which keeps check()
     * failing.
     */
    String iconUrl;
    private MakeCoin makeCoin;


    /**
     * Upper bound for the total supply field, 10^12; the text watcher rewrites larger entries to
     * this value.
     */
    private BigDecimal maxValue = new BigDecimal("1000000000000");

    @Override
    public int getLayoutId() {
        return R.layout.activity_issue;
    }

    /**
     * Both the upload label and the icon image start the permission request; the picker itself
     * only opens from requestPermissionsSuccess().
     */
    @OnClick({R.id.bar_left_iv, R.id.btn_send, R.id.consulting_customer_service, R.id.token_img, R.id.btn_upload})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.btn_send://发布
                if (check()) {
                    confirmSend();
                }
                break;
            case R.id.consulting_customer_service:
                // Opens a chat with the service customer id taken from the current user's profile.
                IMUtil.openPrivateChat(activity, BlockNewApi.getInstance().getmMe().service.service_customer_id, "我的客服");
                break;
            case R.id.btn_upload://上传图片
            case R.id.token_img://上传图片
                mPermissionHelper.requestPermissions();
                break;
        }
    }

    private void confirmSend() {
        showLoading();
        IssueActivity activity = this;
        // Counts the user's MakeCoin records first, then queries their rooms; flatMap keeps the
        // two requests in sequence, so the count field is set before the certificate reaches the
        // subscriber.
        BlockNewApi.getInstance().count(MakeCoin.class, Conditions.build("customer_id", BlockNewApi.getMeId()))
                .flatMap((count) -> {
                    this.count = count;
                    // Rooms are requested ordered by certificate descending and the first one's
                    // certificate is used; a user with no rooms is treated as certificate 0.
                    return BlockNewApi.getInstance().query_custom(Room.class, Conditions.build("customer_id", BlockNewApi.getMeId()), Filters.build(0, 999, "certificate DESC")).map(rooms -> {
                        if (rooms.size() > 0) {
                            return rooms.get(0).certificate;
                        } else {
                            return 0;
                        }
                    });
                }).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(certificate -> {
            activity.hintLoading();
            String streak = "";
            // This local limit shadows the field, so activity.count below is the stored record
            // count. Certificates 0 to 3 read max-make-token-0 to -3, 99 reads max-make-token-4,
            // and any other value leaves the limit at 0, so the used-up dialog is shown.
            int count = 0;
            switch (certificate) {
                case 0:
                    streak = "普通群群主";
                    count = SpDao.getSeverConfigByKey_int("max-make-token-0", 0);
                    break;
                case 1:
                    streak = "蓝v群群主";
                    count = SpDao.getSeverConfigByKey_int("max-make-token-1", 0);
                    break;
                case 2:
                    streak = "黄v群群主";
                    count = SpDao.getSeverConfigByKey_int("max-make-token-2", 0);
                    break;
                case 3:
                    streak = "金v群群主";
                    count = SpDao.getSeverConfigByKey_int("max-make-token-3", 0);
                    break;
                case 99:
                    streak = "官方群群主";
                    count = SpDao.getSeverConfigByKey_int("max-make-token-4", 0);
                    break;
            }
            // Example: with max-make-token-1 set to 3, a certificate-1 user holding 3 records gets
            // the contact-service dialog, while one holding 2 gets the dialog whose button calls
            // send().
            if (activity.count >= count) {
                GradeDialog dialog = new GradeDialog(activity.activity, new GradeDialog.GradeOnclick() {
                    @Override
                    public void onclick(Dialog tipDialog) {
                        IMUtil.openPrivateChat(activity.activity, BlockNewApi.getInstance().getmMe().service.service_customer_id, "我的客服");
                    }
                });
                dialog.setBackgroup(R.drawable.payment);
                dialog.setTitle("使用提示");
                dialog.setTitleColor(activity.getResources().getColor(R.color.main_orange));
                dialog.setCloseImg(R.drawable.white_3x);
                dialog.setContent("您发行次数已经用完，联系客服升为更高星级，获得更多发行次数。");
                dialog.setButtonText("联系客服");
                dialog.setCancelText("不发了");
                dialog.setCancelVis(true);
                dialog.show();
            } else {
                GradeDialog dialog = new GradeDialog(activity.activity, new GradeDialog.GradeOnclick() {
                    @Override
                    public void onclick(Dialog tipDialog) {
                        activity.send();
                    }
                });
                dialog.setBackgroup(R.drawable.payment);
                dialog.setTitle("使用提示");
                dialog.setTitleColor(activity.getResources().getColor(R.color.main_orange));
                dialog.setCloseImg(R.drawable.white_3x);
                dialog.setContent("您为" + streak + ",仅可发行" + count + "次");
                dialog.setButtonText("使用一次");
                dialog.setCancelText("稍后再发");
                dialog.setCancelVis(true);
                dialog.show();
            }

        }, e -> activity.hintLoading());
    }

    final void send() {
        // The price is parsed from the server config string; a value of 0 or less skips payment
        // and creates the record immediately.
        int makeTokenPrice = Integer.parseInt(SpDao.getSeverConfigByKey("make-token-price"));
        if (makeTokenPrice > 0) {
            // A price above the user's gold shows a dialog built without a click handler, so
            // nothing is created on this path.
            if (makeTokenPrice > BlockNewApi.getInstance().getmMe().gold) {
                GradeDialog dialog = new GradeDialog(activity);
                dialog.setBackgroup(R.drawable.payment);
                dialog.setCloseImg(R.drawable.white_3x);
                dialog.setTitle("支付提示");
                dialog.setTitleColor(getResources().getColor(R.color.main_orange));
                dialog.setContent("创建糖果红包，需要支付 " + makeTokenPrice + " 牛刀，您的账户牛刀积分不够，无法创建。");
                dialog.show();
            } else {
                GradeDialog dialog = new GradeDialog(activity, new GradeDialog.GradeOnclick() {
                    @Override
                    public void onclick(Dialog tipDialog) {
                        // The dialog is dismissed before createCoin() shows its own loading
                        // indicator.
                        tipDialog.dismiss();
                        createCoin();
                    }
                });
                dialog.setBackgroup(R.drawable.payment);
                dialog.setTitle("支付提示");
                dialog.setTitleColor(getResources().getColor(R.color.main_orange));
                dialog.setCloseImg(R.drawable.white_3x);
                dialog.setContent("创建糖果红包，需要支付 " + makeTokenPrice + " 牛刀。");
                dialog.setButtonText("确认支付");
                dialog.setCancelText("暂不支付");
                dialog.setCancelVis(true);
                dialog.show();
            }
        } else {
            createCoin();
        }

    }

    private void createCoin() {
        showLoading();
        MakeCoin coin = new MakeCoin();
        coin.customer_id = BlockNewApi.getMeId();
        coin.unit = edCoinUnit.getText().toString();
        coin.name = edCoinName.getText().toString();
        // check() only guarantees the field is non-empty; the watcher caps it at 10^12, which fits
        // in a long.
        coin.total = Long.parseLong(edCoinSum.getText().toString());
        // Decimals are fixed at 18 and state at 0 for every submitted record.
        coin.decimals = 18;
        coin.icon = iconUrl;

        coin.state = 0;//申请
        IssueActivity activity = this;
        BlockNewApi.getInstance().save_new(coin).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            activity.hintLoading();
            // RESULT_OK tells a caller that used openActivityForResult() that a record was saved.
            setResult(RESULT_OK);
            finish();
        }, e -> {
            activity.hintLoading();
            // Only MyException messages are shown to the user; any other error just closes the
            // loading indicator.
            if (e instanceof MyException) {
                ToastUtil.show(e.getMessage());
            }
        });
    }


    public static boolean isInteger(String str) {
        // Accepts an optional sign followed by zero or more digits, so an empty string or a lone
        // "+" also matches.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    private boolean check() {
        if (TextUtils.isEmpty(edCoinName.getText().toString())
                || TextUtils.isEmpty(edCoinSum.getText().toString())
                || TextUtils.isEmpty(edCoinUnit.getText().toString())
                || StringUtil.isEmpty(iconUrl)) {
            ToastUtil.show("请完善信息！");
            return false;
        }
        // Rejects the name blocknew in any letter case; this runs only after the emptiness checks
        // pass.
        if(edCoinName.getText().toString().equalsIgnoreCase("blocknew")){
            ToastUtil.show("名称不合法");
            return false;
        }
        return true;
    }


    public static void openActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, IssueActivity.class);
        activity.startActivity(intent);
    }


    /**
     * The int argument is passed to startActivityForResult as the request code.
     */
    public static void openActivityForResult(BaseActivity activity, int resultCode) {
        Intent intent = new Intent(activity, IssueActivity.class);
        activity.startActivityForResult(intent, resultCode);
    }

    @Override
    public void initIntent() {
    }

    @Override
    protected void initView() {
        vTitle.setText("一键创始");
        mPermissionHelper = new PermissionHelper(this, this);
        // Html.fromHtml renders the font tag so the link part of the text appears in blue.
        consultingCustomerService.setText(Html.fromHtml("如有疑问，可以<font color='#0000ff'>点击咨询客服</font>>"));

        edCoinSum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped because BigDecimal cannot parse it. Example: entering
                // 1000000000001 exceeds maxValue, so the field becomes 1000000000000 with the
                // cursor at its end; that setText fires this watcher again, but the equal value
                // compares as 0 and nothing changes, so there is no loop.
                if (!TextUtils.isEmpty(s.toString())) {
                    BigDecimal value = new BigDecimal(s.toString());
                    if (value.compareTo(maxValue) > 0) {
                        edCoinSum.setText(maxValue.toPlainString());
                        edCoinSum.setSelection(edCoinSum.getText().length());
                    }
                }
            }

        });

        loadData();
    }

    @Override
    public void loadData() {
        super.loadData();
    }


    /**
     * Request code for the photo picker, distinct from the permission request code 1000.
     */
    public static final int RC_CHOOSE_PHOTO = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_CHOOSE_PHOTO && resultCode == RESULT_OK) {
            List<String> mSelected;
            // Only the first selected path is used; selectPic() asks the picker for one photo.
            mSelected = Matisse.obtainPathResult(data);
            Logger.d("Matisse", "mSelected: " + mSelected);
            File file = new File(mSelected.get(0));
            showLoading();
            IssueActivity activity = this;
            // The upload runs on the io scheduler and map stores the URL in iconUrl on that thread
            // before the result moves to the main thread; the subscription is dropped when the
            // activity is destroyed.
            BlockNewApplication.uploadQN(file, null).subscribeOn(Schedulers.io()).map(s -> {
                activity.iconUrl = s;
                return s;
            }).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new RxSubscriber<String>() {
                @Override
                public void _onNext(String aString) {
                    // After a successful upload the image view replaces the upload label and loads
                    // the returned URL.
                    tokenImg.setVisibility(View.VISIBLE);
                    btnUpload.setVisibility(View.GONE);
                    ImageLoadUtil.GlideImage(IssueActivity.this.activity, tokenImg, aString, R.drawable.icon_eth_logo);
                    hintLoading();
                }

                @Override
                public void _onError(Throwable e) {
                    // On failure iconUrl keeps its previous value, so a first failed upload leaves
                    // check() blocking the send.
                    super._onError(e);
                    hintLoading();
                }
            });
        }
    }

    private void selectPic() {

        // Asks for a single photo with RC_CHOOSE_PHOTO, so the result comes back to
        // onActivityResult().
        PhotoUtil.photoPickerWrapper(IssueActivity.this, 1, RC_CHOOSE_PHOTO);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper returns true when it handled the result, and then the superclass is not
        // called.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public int getPermissionsRequestCode() {
        return 1000;
    }

    @Override
    public String[] getPermissions() {
        // Permissions the helper requests before the picker is allowed to open.
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public void requestPermissionsSuccess() {
        selectPic();
    }

    @Override
    public void requestPermissionsFail() {
        ToastUtil.show(getString(R.string.tip_request_permissions_fail));
    }
}
