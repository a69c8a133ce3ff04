/*
 * Binds one delivery address row in one of two modes, chosen by the activity's type. In MANAGER
 * mode the row shows the default toggle, edit and delete controls. A tap on the toggle or on
 * delete first changes DeliveryAddressManager locally, then calls MallDao. On a usable reply it
 * refills the manager's list from the server and posts an "update_address" event on RxBus. In any
 * other mode the row is a picker: the selected address gets a prefix, the manager controls are
 * hidden, and a tap records the choice and closes the activity.
 */
package org.dalrorix.blocknew.ui.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.adapter.AbsRecyclerViewAdapter;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.models.mall.DeliveryAddress;
import org.dalrorix.blocknew.models.mall.DeliveryAddressManager;
import org.dalrorix.blocknew.models.mall.DeliveryAddressResult;
import org.dalrorix.blocknew.ui.activity.BaseActivity;
import org.dalrorix.blocknew.ui.activity.mall.DeliveryAddressActivity;
import org.dalrorix.blocknew.ui.activity.mall.EditAddressActivity;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.SwitchActivityUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class DeliveryAddressListViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
    public TextView tvNameAndMobile, tvAddress, tvEdit, tvDelete, tvDefaultHint;
    public RelativeLayout rlDefault;
    public ImageView ivDefault;
    public View vGap;
    private DeliveryAddressListViewHolder(View v) {
        super(v);
        tvNameAndMobile = $(R.id.tvNameAndMobile);
        tvAddress = $(R.id.tvAddress);
        vGap = $(R.id.vGap);
        rlDefault = $(R.id.rlDefault);
        ivDefault = $(R.id.ivDefault);
        tvDefaultHint = $(R.id.tvDefaultHint);
        tvEdit = $(R.id.tvEdit);
        tvDelete = $(R.id.tvDelete);
    }

    public static DeliveryAddressListViewHolder getInstance(ViewGroup parent, Activity activity) {
        return new DeliveryAddressListViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.item_delivery_address, parent, false));
    }

    public static void bind(AbsRecyclerViewAdapter.ClickableViewHolder holder, DeliveryAddress model, DeliveryAddressActivity activity) {

        DeliveryAddressListViewHolder viewHolder = (DeliveryAddressListViewHolder) holder;
        // Joins name and mobile with a full-width comma, and region and details with no separator.
        viewHolder.tvNameAndMobile.setText(StringUtil.getSecure(model.name + "，" + model.mobile));
        viewHolder.tvAddress.setText(StringUtil.getSecure(model.address_region + model.address_details));

        // vGap and rlDefault are set in both branches, so a reused holder never keeps the previous
        // row's visibility.
        if(activity.getType() == DeliveryAddressActivity.TYPE.MANAGER) {
            viewHolder.vGap.setVisibility(View.VISIBLE);
            viewHolder.rlDefault.setVisibility(View.VISIBLE);
            // isDefault is an int flag, with 1 marking the default address. The default row hides
            // delete with INVISIBLE, which keeps its space, and shows the default label instead of
            // the set-as-default prompt.
            if (1 == model.isDefault) {
                viewHolder.ivDefault.setSelected(true);
                viewHolder.tvDelete.setVisibility(View.INVISIBLE);
                viewHolder.tvDefaultHint.setText("默认地址");
            } else {
                viewHolder.ivDefault.setSelected(false);
                viewHolder.tvDelete.setVisibility(View.VISIBLE);
                viewHolder.tvDefaultHint.setText("设为默认地址");
            }
            setOnClickListener(viewHolder, activity, model);
        } else {
            // In picker mode, only the selected address gets the address_is_selected string before
            // its name; other rows keep the text set above.
            if(DeliveryAddressManager.isSelected(model)) {
                viewHolder.tvNameAndMobile.setText(activity.getString(R.string.address_is_selected) + StringUtil.getSecure(model.name + "，" + model.mobile));
            }
            viewHolder.vGap.setVisibility(View.GONE);
            viewHolder.rlDefault.setVisibility(View.GONE);
            // The picker listener covers the whole row, while the manager listeners sit on single
            // controls.
            setOnClickListener(viewHolder.getParentView(), model, activity);
        }

    }

    /**
     * 当前列表是管理地址时的响应事件
     */
    private static void setOnClickListener(final DeliveryAddressListViewHolder holder, final BaseActivity activity, final DeliveryAddress model) {

        // 点击按钮设为默认
        holder.ivDefault.setOnClickListener(v -> {
            // Tapping the toggle on an address that is already default does nothing and sends no
            // request.
            if (1 == model.isDefault) return;
            // Marks the address as default locally before the request; the server reply then
            // decides what fills the shared list.
            DeliveryAddressManager.setDefault(model);
            // Sends the existing id together with the model. compose(bindToLifecycle) ties the
            // subscription to the activity's lifecycle.
            MallDao.getInstance().createDeliveryAddress(model.id, model)
                    .compose(activity.bindToLifecycle())
                    .subscribe(new RxSubscriber<DeliveryAddressResult>() {
                        @Override
                        public void _onNext(DeliveryAddressResult result) {
                            // success is compared as a string. "0" shows a failure toast and
                            // leaves the shared list untouched here. "1" refills the list from
                            // address_info and broadcasts it. Null or any other value does
                            // nothing.
                            if (result != null && "0".equals(result.success)) {
                                ToastUtil.show("修改失败");
                            } else if (result != null && "1".equals(result.success)) {
                                // The list returned by getList() is cleared and refilled in place
                                // rather than swapped for a new object.
                                DeliveryAddressManager.getList().clear();
                                DeliveryAddressManager.getList().addAll(result.address_info);
                                RxBus.getInstance()
                                        .post(new RxBusEvent<>("update_address", result.address_info));
                            }
                        }
                    });
        });

        // Opens EditAddressActivity in EDIT mode with this model; the list is not changed here.
        holder.tvEdit.setOnClickListener( v ->
            EditAddressActivity.openActivity(activity, model, EditAddressActivity.TYPE.EDIT)
        );

        // Deletes locally first, then asks the server. The server's list refills the shared one
        // only when it is non-empty, so deleting the last address posts no event.
        holder.tvDelete.setOnClickListener(v -> {
            // 删除该item
            DeliveryAddressManager.delete(model);
            MallDao.getInstance().deleteDeliveryAddress(model.id)
                    .compose(activity.bindToLifecycle())
                    .subscribe(new RxSubscriber<ArrayList<DeliveryAddress>>() {
                        @Override
                        public void _onNext(ArrayList<DeliveryAddress> addresses) {
                            if (addresses != null && addresses.size() > 0) {
                                DeliveryAddressManager.getList().clear();
                                DeliveryAddressManager.getList().addAll(addresses);
                                // 更新本地地址列表，发送修改成功订阅
                                RxBus.getInstance()
                                        .post(new RxBusEvent<>("update_address", addresses));
                            }
                        }
                    });
        });
    }

    /**
     * 当前列表是选择地址响应的点击事件
     */
    private static void setOnClickListener(View view, final DeliveryAddress model, final DeliveryAddressActivity activity) {

        // Stores the choice in DeliveryAddressManager, then finishes the activity; nothing is
        // passed back as an activity result.
        view.setOnClickListener(v -> {
            DeliveryAddressManager.setSelected(model);
            SwitchActivityUtil.finishActivity(activity);
        });
    }
}
