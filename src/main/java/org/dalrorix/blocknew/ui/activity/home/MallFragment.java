/*
 * Shows the same mall header, cart badge and index page as MallActivity, but as a fragment inside
 * a host activity. initView hides the back button, creates the PermissionHelper, subscribes to
 * RxBus cart updates and adds a MallIndexFragment through the host activity's fragment manager.
 * Header clicks in onClick open search, start the scan permission request, or open the cart or
 * login. onRequestPermissionsResult passes the framework's answer to the helper.
 * requestPermissionsSuccess and requestPermissionsFail either open MyCaptureActivity or show a
 * toast.
 */
package org.dalrorix.blocknew.ui.activity.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mob.analysdk.AnalySDK;

import java.util.HashMap;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.models.mall.GoodsCartManager;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.mall.GoodsCartActivity;
import org.dalrorix.blocknew.ui.fragment.BaseFragment;
import org.dalrorix.blocknew.ui.fragment.mall.MallIndexFragment;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.permission.PermissionHelper;
import org.dalrorix.blocknew.utils.permission.PermissionInterface;

public class MallFragment extends BaseFragment implements PermissionInterface {

    /**
     * Set in initView. onClick and onRequestPermissionsResult throw NullPointerException if
     * reached before then.
     */
    private PermissionHelper mPermissionHelper;
    @BindView(R.id.llRight)
    LinearLayout llRight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.ivScan)
    ImageView ivScan;
    /**
     * Bound only so initView can hide it; no click handler is tied to it here.
     */
    @BindView(R.id.bar_left_iv)
    ImageView barLeftiv;
    @BindView(R.id.rlHead)
    LinearLayout rlHead;

    /**
     * Starts MallActivity rather than hosting this fragment, the same as
     * MallActivity.openActivity.
     */
    public static void openActivity(BaseActivity context) {
        context.startActivity(new Intent(context, MallActivity.class));
    }

    public LinearLayout getRlHead() {
        return rlHead;
    }


    /**
     * Same routing as MallActivity.onClick. activity is the inherited host activity reference and
     * serves as the context for every navigation.
     */
    @OnClick({R.id.ivScan, R.id.llRight, R.id.rlActionbarSearch})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlActionbarSearch:
                SearchFromTypeActivity.OpenMallSearch(activity);
                break;
            case R.id.ivScan:
                mPermissionHelper.requestPermissions();
                break;
            case R.id.llRight:
                if (BlockNewApi.getInstance().getmMe() == null) {
                    CommonUtils.goLogin(activity);
                } else {
                    GoodsCartActivity.openActivity(activity);
                }
                break;
        }
    }

    @Override
    protected void initView() {
        // GONE removes the back arrow and the space it took from the header row.
        barLeftiv.setVisibility(View.GONE);
        CommonUtils.setColor(activity, Color.parseColor("#f87415"));
        this.mPermissionHelper = new PermissionHelper(this.activity, this);
        ivScan.setVisibility(View.VISIBLE);
        llRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.icon_car_white);
        //购物车
        registerRxBus(RxBusEvent.class, event -> {

            // Only update_goods_car events count. A non-null payload must be an Integer, or the
            // cast throws; a null payload falls back to the size of GoodsCartManager's list.
            if ("update_goods_car".equals(event.getTag())) {
                if (event.getData() != null) {
                    updateCar((Integer) event.getData());
                } else {
                    updateCar(GoodsCartManager.getGoodsCarts().size());
                }
            }
        });
        MallIndexFragment indexFragment = new MallIndexFragment();
        // Uses the host activity's fragment manager, not a child manager, so the index fragment
        // goes into the R.id.frame container in the activity's view hierarchy.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.frame, indexFragment).show(indexFragment).commit();
    }

    /**
     * Same badge rule as MallActivity. 0 hides the text, 42 shows "42", and 250 shows "99+".
     */
    private void updateCar(int size) {
        if (size < 1) {
            tvRight.setVisibility(View.INVISIBLE);
        } else if (size < 100) {
            tvRight.setText(size + "");
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setText("99+");
            tvRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mall;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the framework's answer straight to the helper. Unlike MallActivity, no base-class
        // handling runs first.
        mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public int getPermissionsRequestCode() {
        // Same request code, 1000, as MallActivity.
        return 1000;
    }

    @Override
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    @Override
    public void requestPermissionsSuccess() {
        // Reports the scan feature use to AnalySDK only when LocalConfig.isVersionRelease is true.
        // MyCaptureActivity opens in both cases.
        if (LocalConfig.isVersionRelease) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("功能点", "扫一扫");
            AnalySDK.trackEvent("商城", map);
        }
        MyCaptureActivity.openActivity(activity);
    }

    @Override
    public void requestPermissionsFail() {
        // Shows the permission-failure text from resources, and nothing else is opened.
        ToastUtil.show(getString(R.string.tip_request_permissions_fail));
    }
}
