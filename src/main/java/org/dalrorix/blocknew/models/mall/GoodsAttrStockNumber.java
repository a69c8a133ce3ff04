/*
 * Records stock, price and points for one combination of attribute values, identified by the value
 * ids in attr_ids. Parceling covers the base fields, then number, price, integral and the id list,
 * in that order. The copy constructor gives the copy its own id list.
 */
package org.dalrorix.blocknew.models.mall;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.models.Model;

public class GoodsAttrStockNumber extends Model {

    /**
     * 商品库存
     */
    public int number;

    /**
     * 价格
     */
    public String price;

    /**
     * 积分
     */
    public String integral;

    /** 属性id集合 */
    public List<String> attr_ids = new ArrayList<>();

    /**
     * Kept by the copy constructor but not parceled, so an instance rebuilt from a parcel comes
     * back with false.
     */
    public boolean isExist = false;

    public GoodsAttrStockNumber() {}

    public GoodsAttrStockNumber(Parcel in) {
        super(in);
        number = in.readInt();
        price = in.readString();
        integral = in.readString();
        // readStringList fills the pre-built attr_ids list, matching writeStringList in
        // writeToParcel.
        in.readStringList(attr_ids);
    }

    public GoodsAttrStockNumber(GoodsAttrStockNumber stockNumber) {
        super(stockNumber);
        number = stockNumber.number;
        price = stockNumber.price;
        integral = stockNumber.integral;
        isExist = stockNumber.isExist;
        // The new list holds the same String objects, which is enough because strings are
        // immutable.
        attr_ids.addAll(stockNumber.attr_ids);
    }

    public static final Parcelable.Creator<GoodsAttrStockNumber> CREATOR = new Parcelable.Creator<GoodsAttrStockNumber>() {

        @Override
        public GoodsAttrStockNumber createFromParcel(Parcel in) {
            return new GoodsAttrStockNumber(in);
        }

        @Override
        public GoodsAttrStockNumber[] newArray(int size) {
            return new GoodsAttrStockNumber[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(number);
        dest.writeString(price);
        dest.writeString(integral);
        dest.writeStringList(attr_ids);
    }

    @Override
    public String toString() {
        return "id: " + id + ", number: " + number + ", price: " + price + ", integral: " +
                integral + ", attr_ids: " + attr_ids.toArray().toString();
    }
}
