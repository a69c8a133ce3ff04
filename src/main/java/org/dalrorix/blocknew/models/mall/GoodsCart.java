/*
 * Extends Goods with cart data: cart id, chosen quantity, remark, shipping fee, a status string,
 * uploaded picture URLs and an unparceled selection flag. One constructor builds a cart line from
 * an item, the ids of the chosen attribute values and an optional SKU, keeping only the chosen
 * values. tran joins mList into the comma-separated imgList and returns the same cart.
 */
package org.dalrorix.blocknew.models.mall;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.ui.view.sku.SkuBaseModel;

public class GoodsCart extends Goods {

    public String cart_id;
    //购买数量
    public int   number;
    //补充描述
    public String remark;
    //快递费用
    public String shipping_fee;
    //是否展示其他状态
    public String show_other_status;
    public String imgList = "";
    public List<String> mList = new ArrayList<>();
    private boolean isSelected;

    public GoodsCart() {}

    public GoodsCart(Goods goods) {
        super (goods);
    }

    /**
     * Copies the cart fields on top of the Goods copy; mList is not copied.
     */
    public GoodsCart(GoodsCart goods) {
        super (goods);
        cart_id = goods.cart_id;
        number = goods.number;
        remark = goods.remark;
        shipping_fee = goods.shipping_fee;
        show_other_status = goods.show_other_status;
        imgList = goods.imgList;
        setSelected(goods.isSelected);
    }

    /**
     * If an SKU is given, its stock, cast to int, replaces the item's stock. Groups whose flag is
     * "0" are dropped, and each kept group gets only the values whose attr_id is in idList.
     * isChecked is set on the passed-in item's own details before copying. With idList ["5","7"],
     * value "7" is unchecked at "5", then checked and added at "7"; value "5" is checked at "5"
     * and stays checked because isHaveAttr is already true. A duplicated id adds the same value
     * twice.
     */
    public GoodsCart(Goods goods, List<String> idList, SkuBaseModel attr, int num) {
        this(goods);
        this.stock = goods.stock;
        this.number = num;
        if (attr != null) {
            this.stock = (int)attr.getStock();
        }

        goods_attrs.clear();
        for (GoodsAttr goods_attr : goods.goods_attrs) {
            if ("0".equals(goods_attr.goods_attr_is_select)) continue;

            GoodsAttr attribute = new GoodsAttr();
            attribute.goods_attr_id = goods_attr.goods_attr_id;
            attribute.goods_attr_name = goods_attr.goods_attr_name;
            attribute.goods_attr_is_select = goods_attr.goods_attr_is_select;
            goods_attrs.add(attribute);

            for (GoodsAttrDetails attr_id : goods_attr.attrs) {
                boolean isHaveAttr = false;
                for (String id : idList) {
                    if (id.equals(attr_id.attr_id)) {
                        attr_id.isChecked = true;
                        attribute.attrs.add(new GoodsAttrDetails(attr_id));
                        isHaveAttr = true;
                    } else if (!isHaveAttr) {
                        attr_id.isChecked = false;
                    }
                }
            }
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public static final Parcelable.Creator<GoodsCart> CREATOR = new Parcelable.Creator<GoodsCart>() {

        @Override
        public GoodsCart createFromParcel(Parcel source) {
            return new GoodsCart(source);
        }

        @Override
        public GoodsCart[] newArray(int size) {
            return new GoodsCart[size];
        }
    };

    /**
     * The Goods fields come first through super, then the six cart fields; mList and isSelected
     * are not parceled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(cart_id);
        dest.writeInt(number);
        dest.writeString(remark);
        dest.writeString(shipping_fee);
        dest.writeString(show_other_status);
        dest.writeString(imgList);
    }

    public GoodsCart(Parcel source) {
        super(source);
        cart_id = source.readString();
        number = source.readInt();
        remark = source.readString();
        shipping_fee = source.readString();
        show_other_status = source.readString();
        imgList = source.readString();
    }

    /**
     * Joins mList with commas, so ["a","b"] gives "a,b," and the last comma is dropped to leave
     * "a,b"; an empty mList leaves imgList empty.
     */
    public GoodsCart tran() {
        imgList = "";
        for (String url : mList) {
            imgList += url + ",";
        }
        if (imgList.length() > 1) {
            imgList = imgList.substring(0, imgList.length() - 1);
        }
        return this;
    }
}
