/*
 * Builds the request body for the server cart from GoodsCart entries: a customer id plus one
 * GoodsCartInfoRequest per item. The overloads differ in where the customer id and the attribute
 * ids come from: the caller, the entry's own checked attributes, its first stock entry, or
 * BlockNewApi.getMeId(). GoodsCartManager.AddGoodsCart uses the last overload.
 */
package org.dalrorix.blocknew.models.mall;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;

public class GoodsCartRequest {
    public String customer_id;
    public ArrayList<GoodsCartInfoRequest> goods_infos = new ArrayList<>();

    /**
     * Multi-item form: copies supplier and image fields too, and derives attribute ids from each
     * entry's checked values.
     */
    public static GoodsCartRequest getRequest(String customer_id, ArrayList<GoodsCart> goodsCarts) {
        GoodsCartRequest request = new GoodsCartRequest();
        request.customer_id = customer_id;

        for (GoodsCart goodsCart : goodsCarts) {
            GoodsCartInfoRequest infoRequest = new GoodsCartInfoRequest();
            // Both goods_id and id carry the goods id.
            infoRequest.goods_id = goodsCart.id;
            infoRequest.supplier_id = goodsCart.supplier_id;
            infoRequest.id = goodsCart.id;
            infoRequest.number = goodsCart.number;
            infoRequest.remark = goodsCart.remark;
            infoRequest.shipping_fee = goodsCart.shipping_fee;
            infoRequest.imgList = goodsCart.imgList;
            boolean isFind;
            // For each group not marked "0", sends every checked id, or the group's first value if
            // none is checked. Such a group must therefore hold at least one value, or get(0)
            // throws.
            for (GoodsAttr goodsAttr : goodsCart.goods_attrs) {
                if ("0".equals(goodsAttr.goods_attr_is_select)) {
                    continue;
                }
                isFind = false;
                for (GoodsAttrDetails attrDetails : goodsAttr.attrs) {
                    if (attrDetails.isChecked) {
                        isFind = true;
                        infoRequest.attrs.add(attrDetails.attr_id);
                    }
                }
                if (!isFind) {
                    infoRequest.attrs.add(goodsAttr.attrs.get(0).attr_id);
                }
            }

            request.goods_infos.add(infoRequest);
        }
        return request;
    }

    /**
     * Single-item form with ids from the caller. supplier_id and imgList are not set, and an empty
     * attrIds adds nothing.
     */
    public static GoodsCartRequest getRequest(String customer_id, GoodsCart goodsCart, List<String> attrIds) {
        GoodsCartRequest request = new GoodsCartRequest();
        request.customer_id = customer_id;

        GoodsCartInfoRequest infoRequest = new GoodsCartInfoRequest();
        infoRequest.goods_id = goodsCart.id;
        infoRequest.id = goodsCart.id;
        infoRequest.number = goodsCart.number;
        infoRequest.remark = goodsCart.remark;
        infoRequest.shipping_fee = goodsCart.shipping_fee;
        if (attrIds.size() > 0) {
            infoRequest.attrs.addAll(attrIds);
        }
        request.goods_infos.add(infoRequest);

        return request;
    }

    /**
     * Uses the attribute ids of the first stock entry, if there is one, instead of the user's
     * selection.
     */
    public static GoodsCartRequest getRequest(String customer_id, GoodsCart goodsCart) {
        GoodsCartRequest request = new GoodsCartRequest();
        request.customer_id = customer_id;

        GoodsCartInfoRequest infoRequest = new GoodsCartInfoRequest();
        infoRequest.goods_id = goodsCart.id;
        infoRequest.id = goodsCart.id;
        infoRequest.number = goodsCart.number;
        infoRequest.remark = goodsCart.remark;
        infoRequest.shipping_fee = goodsCart.shipping_fee;
        if (goodsCart.stock_numbers != null && goodsCart.stock_numbers.size() > 0) {
            infoRequest.attrs.addAll(goodsCart.stock_numbers.get(0).attr_ids);
        }
        request.goods_infos.add(infoRequest);

        return request;
    }

    /**
     * Same as the caller-id form, but the customer id is the signed-in user's, taken from
     * BlockNewApi.getMeId().
     */
    public static GoodsCartRequest getRequest(GoodsCart goodsCart, List<String> attrIds) {
        GoodsCartRequest request = new GoodsCartRequest();
        request.customer_id = BlockNewApi.getMeId();

        GoodsCartInfoRequest infoRequest = new GoodsCartInfoRequest();
        infoRequest.goods_id = goodsCart.id;
        infoRequest.id = goodsCart.id;
        infoRequest.number = goodsCart.number;
        infoRequest.remark = goodsCart.remark;
        infoRequest.shipping_fee = goodsCart.shipping_fee;
        if (attrIds.size() > 0) {
            infoRequest.attrs.addAll(attrIds);
        }
        request.goods_infos.add(infoRequest);

        return request;
    }
}
