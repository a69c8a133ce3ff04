/*
 * Builds the request body for a shipping-fee quote: a delivery address id plus one goods entry per
 * cart line. getRequest copies each entry's id and quantity and adds the attribute ids that
 * GoodsCartManager.getAttrIds extracts from it.
 */
package org.dalrorix.blocknew.models.mall;

import java.util.ArrayList;

import org.dalrorix.blocknew.utils.common.StringUtil;

public class ShippingFeeRequest {

    public String address_id;
    public ArrayList<GoodsInfo> goods_infos;


    private class GoodsInfo {
        public String goods_id;
        public int number;
        public ArrayList<String> attrs;

        GoodsInfo () {
            attrs = new ArrayList<>();
        }
    }


    public ShippingFeeRequest() {
        super();
        goods_infos = new ArrayList<>();
    }

    public static ShippingFeeRequest getRequest(String addressId, ArrayList<GoodsCart> goodsCarts) {
        // Returns null for an empty address id, a null list, or a list with fewer than two
        // entries, so callers must handle a null result.
        if (StringUtil.isEmpty(addressId) || (goodsCarts == null) || goodsCarts.size() < 2) {
            return null;
        }

        ShippingFeeRequest shippingFeeRequest = new ShippingFeeRequest();
        shippingFeeRequest.address_id = addressId;
        ArrayList<GoodsCart> goodsCarts_temp = new ArrayList<>();
        // Copies the list first, so removing the first entry leaves the caller's list untouched.
        // From three cart lines, two goods entries are built.
        goodsCarts_temp.addAll(goodsCarts);
        goodsCarts_temp.remove(0);

        ShippingFeeRequest.GoodsInfo goodsInfo;

        for (GoodsCart goodsCart : goodsCarts_temp) {
            goodsInfo = shippingFeeRequest.new GoodsInfo();
            goodsInfo.goods_id = goodsCart.id;
            goodsInfo.number = goodsCart.number;

            goodsInfo.attrs.addAll(GoodsCartManager.getAttrIds(goodsCart));
            shippingFeeRequest.goods_infos.add(goodsInfo);
        }

        return shippingFeeRequest;
    }

}
