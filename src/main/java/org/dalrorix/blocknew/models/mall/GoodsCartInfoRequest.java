/*
 * Plain data holder for a cart entry: item, supplier, chosen attribute ids, quantity, shipping
 * fee, remark and pictures.
 */
package org.dalrorix.blocknew.models.mall;

import java.util.ArrayList;

public class GoodsCartInfoRequest {
    public String id;
    public String goods_id;
    public String supplier_id;
    public ArrayList<String> attrs = new ArrayList<>();
    public int number;
    public String shipping_fee;
    public String remark;
    public String imgList;
}
