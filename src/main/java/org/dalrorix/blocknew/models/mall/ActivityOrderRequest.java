/*
 * Assembles an order request from the signed-in customer's id, the currently selected delivery
 * address and a goods id.
 */
package org.dalrorix.blocknew.models.mall;

import org.dalrorix.blocknew.BlockNewApi;

public class ActivityOrderRequest {
    public String customer_id;
    public String name;
    public String mobile;
    public String address_code;
    public String address_region;
    public String address_details;
    public String joy_id;

    /**
     * Each address field comes from DeliveryAddressManager.getSelected(), which falls back to the
     * default or first stored address when no named address is selected. With an empty list, the
     * fields come from a blank DeliveryAddress.
     */
    public static ActivityOrderRequest getRequest(String goodsId) {
        ActivityOrderRequest orderParams = new ActivityOrderRequest();
        orderParams.customer_id = BlockNewApi.getInstance().getmMe().id;
        orderParams.name = DeliveryAddressManager.getSelected().name;
        orderParams.mobile = DeliveryAddressManager.getSelected().mobile;
        orderParams.address_code = DeliveryAddressManager.getSelected().address_code;
        orderParams.address_region = DeliveryAddressManager.getSelected().address_region;
        orderParams.address_details = DeliveryAddressManager.getSelected().address_details;
        orderParams.joy_id = goodsId;
        return orderParams;
    }
}
