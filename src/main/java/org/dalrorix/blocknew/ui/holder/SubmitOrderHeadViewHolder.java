/*
 * Shows the selected delivery address at the head of the order-submit list, or an empty hint, and
 * lets the user change it. bind displays DeliveryAddressManager's selected address. If that
 * address has no name and no request is running, bind fetches the customer's address list through
 * MallDao, refills the manager's list and displays the selection again. setAddress switches
 * between the hint and the name/address lines. Each time it shows a named address, setAddress
 * posts an "update_shipping_fee" event carrying that address's id on RxBus. The static isResponse
 * flag is shared by all headers and keeps one fetch at a time.
 */
package org.dalrorix.blocknew.ui.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.models.mall.DeliveryAddress;
import org.dalrorix.blocknew.models.mall.DeliveryAddressManager;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.mall.DeliveryAddressActivity;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class SubmitOrderHeadViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

    private RelativeLayout rlParent;
    private TextView tvEmptyHint;
    private TextView tvNameAndMobile;
    private TextView tvAddress;

    /**
     * Shared by every instance. It is false while an address-list request is running, so repeated
     * binds start no second request until success, error or disposal sets it back to true.
     */
    private static boolean isResponse = true;

    private SubmitOrderHeadViewHolder(View itemView) {
        super(itemView);
        rlParent = $(R.id.rlParent);
        tvEmptyHint = $(R.id.tvEmptyHint);
        tvNameAndMobile = $(R.id.tvNameAndMobile);
        tvAddress = $(R.id.tvAddress);
    }

    public static SubmitOrderHeadViewHolder getInstance(ViewGroup parent, Activity activity) {
        return new SubmitOrderHeadViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.include_delivery_address, parent, false));
    }

    /**
     * address.name is read with no null check, so getSelected must return an object. An address
     * with an empty name counts as having no selection.
     */
    public static void bind(AbsRecyclerViewAdapter.ClickableViewHolder holder, final BaseActivity activity) {
        final SubmitOrderHeadViewHolder _holder = (SubmitOrderHeadViewHolder) holder;
        DeliveryAddress address = DeliveryAddressManager.getSelected();
        setAddress(activity, _holder, address);
        if (isResponse) {
            if (StringUtil.isEmpty(address.name)) {
                String customer_id = BlockNewApi.getMeId();
                Conditions conditions = Conditions.build().add("customer_id", customer_id);
                // The flag is cleared before subscribing, so a rebind that happens while the
                // request is running skips the fetch.
                isResponse = false;
                MallDao.getInstance().getDeliveryAddressList(conditions, Filters.buildLastestPage(0))
                        .doOnDispose(() -> isResponse = true)
                        .compose(activity.bindToLifecycle())
                        .subscribe(new RxSubscriber<ArrayList<DeliveryAddress>>() {
                            @Override
                            public void _onNext(ArrayList<DeliveryAddress> data) {
                                // A null or empty result leaves the stored list alone and the hint
                                // visible. The flag is reset in both cases.
                                if (data != null && data.size() > 0) {
                                    // The list is replaced in place by clearing it and adding the
                                    // result, and the selection is read again from the manager
                                    // after the refill.
                                    DeliveryAddressManager.getList().clear();
                                    DeliveryAddressManager.getList().addAll(data);
                                    setAddress(activity, _holder, DeliveryAddressManager.getSelected());
                                }
                                isResponse = true;
                            }
                            @Override
                            public void _onError(Throwable e) {
                                isResponse = true;
                            }
                        });
            }
        }

        // Only a logged-in user reaches address selection in SELECTED mode. Everyone else is sent
        // to login first.
        _holder.rlParent.setOnClickListener(v -> {
            if (CommonUtils.isLogin()) {
                DeliveryAddressActivity.openActivity(activity, DeliveryAddressActivity.TYPE.SELECTED);
            } else {
                CommonUtils.goLogin(activity);
            }
        });
    }

    private static void setAddress(final BaseActivity activity, final SubmitOrderHeadViewHolder holder, final DeliveryAddress address) {
        if (StringUtil.isEmpty(address.name)) {
            holder.tvEmptyHint.setVisibility(View.VISIBLE);
            holder.tvNameAndMobile.setVisibility(View.GONE);
            holder.tvAddress.setVisibility(View.GONE);
        } else {
            // For name "Li" and mobile "138", the line reads "Li, 138".
            holder.tvNameAndMobile.setText(address.name + ", " + address.mobile);
            holder.tvAddress.setText(address.address_details);

            holder.tvEmptyHint.setVisibility(View.GONE);
            holder.tvNameAndMobile.setVisibility(View.VISIBLE);
            holder.tvAddress.setVisibility(View.VISIBLE);

            // Every bind that shows a named address posts this event again, so the fee update runs
            // on each rebind of the header.
            RxBus.getInstance().post(new RxBusEvent<>("update_shipping_fee", address.id));
        }
    }

}
