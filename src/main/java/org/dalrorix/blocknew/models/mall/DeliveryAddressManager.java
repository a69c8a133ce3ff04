/*
 * Keeps the process-wide list of delivery addresses and the current selection in static fields
 * shared by all callers. Reads go through getSelected, which prefers an explicit selection with a
 * non-empty name and otherwise falls back to getDefault. add, delete, update and setDefault each
 * post an "update_address" RxBus event after their change so listeners can reload. logout resets
 * both the list and the selection.
 */
package org.dalrorix.blocknew.models.mall;

import android.app.Activity;

import java.util.ArrayList;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;

public class DeliveryAddressManager {
    /**
     * getList returns this same instance, so callers that modify the returned list change the
     * shared state.
     */
    private static ArrayList<DeliveryAddress> deliveryAddresses = new ArrayList<>();
    /**
     * The explicit selection; a blank instance with an empty name counts as nothing chosen.
     */
    private static DeliveryAddress deliveryAddress = new DeliveryAddress();

    public static ArrayList<DeliveryAddress> getList() {
        return deliveryAddresses;
    }

    /**
     * Scans the whole list and keeps the last entry with isDefault 1; for example, flags [0, 1, 1]
     * pick the third entry. If the result has an empty name, including when no entry is flagged,
     * the first entry is used instead. An empty list yields a new blank address.
     */
    public static DeliveryAddress getDefault() {
        DeliveryAddress deliveryAddress = new DeliveryAddress();
        for (DeliveryAddress address : deliveryAddresses) {
            if (1 == address.isDefault) {
                deliveryAddress = address;
            }
        }
        if (StringUtil.isEmpty(deliveryAddress.name) && deliveryAddresses.size() > 0) {
            deliveryAddress = deliveryAddresses.get(0);
        }
        return deliveryAddress;
    }

    public static void setSelected(DeliveryAddress address) {
        DeliveryAddressManager.deliveryAddress = address;
    }

    public static DeliveryAddress getSelected() {
        if (deliveryAddress != null && !StringUtil.isEmpty(deliveryAddress.name)) {
            return deliveryAddress;
        }
        return getDefault();
    }

    /**
     * Matches on address_details only, so two entries with equal details both count as selected.
     */
    public static boolean isSelected(DeliveryAddress address) {
        return address.address_details.equals(getSelected().address_details);
    }

    /**
     * Duplicates are detected by comparing address_details after StringUtil.getSecure. A duplicate
     * shows a toast and is not stored. The first address stored becomes the default and later ones
     * do not. The event is posted even when nothing was added.
     */
    public static void add(DeliveryAddress address, Activity activity) {
        boolean exits = false;
        for (DeliveryAddress addr :
                deliveryAddresses) {
            if (StringUtil.getSecure(addr.address_details).equals(StringUtil.getSecure(address.address_details))) {
                exits = true;
                ToastUtil.show(activity.getString(R.string.address_create_duplicate));
            }
        }
        if (!exits) {
            if (deliveryAddresses.size() == 0) {
                address.isDefault = 1;
            } else {
                address.isDefault = 0;
            }
            deliveryAddresses.add(address);
        }
        // 地址添加刷新事件
        RxBus.getInstance().post(new RxBusEvent<Object>("update_address", null));
    }

    /**
     * Removal uses equals(). Deleting the selected address (matched by address_details, as in
     * isSelected) resets the selection to a blank address.
     */
    public static void delete(DeliveryAddress address) {
        if (deliveryAddresses.contains(address)) {
            deliveryAddresses.remove(address);
            if (deliveryAddress != null && StringUtil.getSecure(deliveryAddress.address_details).equals(StringUtil.getSecure(address.address_details))) {
                deliveryAddress = new DeliveryAddress();
            }
        } else {
            Logger.e("DeliveryAddressManager", "-------- 糟糕，出错了（地址列表中不存在该地址）");
        }
        // 地址删除刷新事件
        RxBus.getInstance().post(new RxBusEvent<Object>("update_address", null));
    }

    /**
     * Only signals listeners; the stored list and selection are not touched here.
     */
    public static void update(DeliveryAddress address) {
        // 地址更新刷新事件
        RxBus.getInstance().post(new RxBusEvent<Object>("update_address", null));
    }

    /**
     * Every entry whose details match gets 1 and every other entry gets 0. If none match, no entry
     * is flagged and getDefault falls back to the first one.
     */
    public static void setDefault(DeliveryAddress address) {
        String detailAddress = StringUtil.getSecure(address.address_details);
        for (DeliveryAddress addr :
                deliveryAddresses) {
            if (StringUtil.getSecure(addr.address_details).equals(detailAddress)) {
                addr.isDefault = 1;
            } else {
                addr.isDefault = 0;
            }
        }
        // 地址更新刷新事件
        RxBus.getInstance().post(new RxBusEvent<Object>("update_address", null));
    }

    /**
     * Empties the shared list and replaces the selection with a blank one, so getSelected returns
     * a blank address until addresses are added again.
     */
    public static void logout() {
        deliveryAddresses.clear();
        deliveryAddress = new DeliveryAddress();
    }
}
