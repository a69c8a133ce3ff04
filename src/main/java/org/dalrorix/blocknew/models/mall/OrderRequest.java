/*
 * Builds the request body for placing an order by adding delivery details and an order type to a
 * cart request. Both factories start from GoodsCartRequest.getRequest and copy its customer id and
 * goods entries. getRequest then fills in the recipient from the selected delivery address and
 * sets type 0. getVirtualRequest leaves the address fields null and sets type 1.
 */
package org.dalrorix.blocknew.models.mall;

import java.util.ArrayList;

public class OrderRequest extends GoodsCartRequest {

    public String name;
    public String mobile;
    public String address_code;
    public String address_region;
    public String address_details;

    public int goods_type;  // 订单类型: 0:实物商品订单; 1:虚拟账户充值;


    public OrderRequest(GoodsCartRequest goodsCartRequest) {
        super();
        customer_id = goodsCartRequest.customer_id;
        goods_infos = goodsCartRequest.goods_infos;
    }

    public static OrderRequest getRequest(String customer_id, ArrayList<GoodsCart> goodsCarts) {
        OrderRequest orderRequest = new OrderRequest(GoodsCartRequest.getRequest(customer_id, goodsCarts));

        // Dereferences DeliveryAddressManager.getSelected() five times, so a selected address must
        // exist before this is called.
        orderRequest.name = DeliveryAddressManager.getSelected().name;
        orderRequest.mobile = DeliveryAddressManager.getSelected().mobile;
        orderRequest.address_code = DeliveryAddressManager.getSelected().address_code;
        orderRequest.address_region = DeliveryAddressManager.getSelected().address_region;
        orderRequest.address_details = DeliveryAddressManager.getSelected().address_details;
        orderRequest.goods_type = 0;

        return orderRequest;
    }

    public static OrderRequest getVirtualRequest(String customer_id, ArrayList<GoodsCart> goodsCarts) {
        OrderRequest orderRequest = new OrderRequest(GoodsCartRequest.getRequest(customer_id, goodsCarts));
        orderRequest.goods_type = 1;

        return orderRequest;
    }

}
