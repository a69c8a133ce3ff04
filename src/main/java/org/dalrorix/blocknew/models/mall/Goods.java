/*
 * Describes a shop item: prices, points, supplier data, stock and purchase limits, a picture list,
 * its attribute groups (GoodsAttr), the stock and price of each attribute combination
 * (GoodsAttrStockNumber) and a list of recommended items. Instances travel between Android
 * components through the Parcel constructor and writeToParcel, which share one field order. The
 * copy constructor, which GoodsCart builds on, duplicates an item. getUnit supplies a fallback
 * unit when none is set.
 */
package org.dalrorix.blocknew.models.mall;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dalrorix.blocknew.models.Model;

public class Goods extends Model {

    /**
     * 商品名称
     */
    public String name;
    /**
     * 商品原价
     */
    public String price_original;
    /**
     * 商品售价
     */
    public String price_sale;
    /**
     * 商品积分
     */
    public String integral;
    /**
     * 赠送积分
     */
    public long give_integral;
    /**
     * 商品单位
     */
    public String unit;
    /**
     * 币id
     */
    public String coin_id;
    /**
     * 城市
     */
    public String city;
    /**
     * 商品缩略图地址
     */
    public String image_thumb;
    /**
     * 供应商id
     */
    public String supplier_id;
    /**
     * 供应商名称
     */
    public String supplier_name;
    /**
     * 供应商logo
     */
    public String supplier_logo;
    /**
     * 供应商客户id
     */
    public String supplier_customer_id;
    /**
     * 已售数量
     */
    public String sales;
    /**
     * 点击量
     */
    public String click_count;

    public String goodsDetailUrl;

    /**
     * 商品库存
     */
    public int stock;
    /**
     * 商品最大购买量
     */
    public int buymax;
    /**
     * 商品类型
     */
    public int goods_type;

    /**
     * 商品图片集合
     */
    public ArrayList<String> images_wheel = new ArrayList<>();

    /** 规格 */
    public List<GoodsAttr> goods_attrs = new ArrayList<>();

    /** 所有规格库存 */
    public List<GoodsAttrStockNumber> stock_numbers = new ArrayList<>();

    /** 为你推荐的其他商品集合 */
    public List<Goods> other_goods = new ArrayList<>();
    
    public Goods() {}

    /**
     * Read order must mirror writeToParcel exactly: the base fields, fifteen strings with
     * give_integral read as a long right after integral, the picture list, the attribute array,
     * the stock array, three ints, and finally the recommended goods.
     */
    public Goods(Parcel in) {
        super(in);
        name = in.readString();
        price_original = in.readString();
        price_sale = in.readString();
        integral = in.readString();
        give_integral = in.readLong();
        unit = in.readString();
        coin_id = in.readString();
        city = in.readString();
        image_thumb = in.readString();
        supplier_id = in.readString();
        supplier_name = in.readString();
        supplier_logo = in.readString();
        supplier_customer_id = in.readString();
        sales = in.readString();
        click_count = in.readString();
        goodsDetailUrl = in.readString();
        // Fills the list that already exists in place rather than assigning a new one.
        in.readStringList(images_wheel);

        // readParcelableArray yields a Parcelable[]; Arrays.copyOf with GoodsAttr[].class turns it
        // into a typed array so it can be added to the list, and throws ArrayStoreException if an
        // element is of another type. The null check covers a parcel that stored a null array; the
        // writer here stores an array even when the list is empty.
        Parcelable[] ps = in.readParcelableArray(GoodsAttr.class.getClassLoader());
        if (ps != null) {
            GoodsAttr[] data = Arrays.copyOf(ps, ps.length, GoodsAttr[].class);
            goods_attrs.addAll(Arrays.asList(data));
        }

        ps = in.readParcelableArray(GoodsAttrStockNumber.class.getClassLoader());
        if (ps != null) {
            GoodsAttrStockNumber[] data = Arrays.copyOf(ps, ps.length, GoodsAttrStockNumber[].class);
            stock_numbers.addAll(Arrays.asList(data));
        }

        stock = in.readInt();
        buymax = in.readInt();
        goods_type = in.readInt();

        // Recommended goods are nested Goods, each read through this same constructor, so the
        // whole tree of recommendations is rebuilt recursively.
        ps = in.readParcelableArray(Goods.class.getClassLoader());
        if (ps != null) {
            Goods[] data = Arrays.copyOf(ps, ps.length, Goods[].class);
            other_goods.addAll(Arrays.asList(data));
        }
    }

    /**
     * Builds a copy without a parcel. From the base class only id is taken. Strings and numbers
     * are shared values, and the picture list gets its own list. Attribute groups and stock
     * entries are deep-copied through their own copy constructors, while other_goods holds the
     * same Goods objects as the source.
     */
    public Goods(Goods goods) {
        id = goods.id;
        name = goods.name;
        price_original = goods.price_original;
        price_sale = goods.price_sale;
        integral = goods.integral;
        give_integral = goods.give_integral;
        unit = goods.unit;
        coin_id = goods.coin_id;
        city = goods.city;
        image_thumb = goods.image_thumb;
        supplier_id = goods.supplier_id;
        supplier_name = goods.supplier_name;
        supplier_logo = goods.supplier_logo;
        supplier_customer_id = goods.supplier_customer_id;
        sales = goods.sales;
        click_count = goods.click_count;
        goodsDetailUrl = goods.goodsDetailUrl;

        images_wheel.addAll(goods.images_wheel);
        for (GoodsAttr attr : goods.goods_attrs) {
            goods_attrs.add(new GoodsAttr(attr));
        }
        for (GoodsAttrStockNumber stockNumber : goods.stock_numbers) {
            stock_numbers.add(new GoodsAttrStockNumber(stockNumber));
        }

        stock = goods.stock;
        buymax = goods.buymax;
        goods_type = goods.goods_type;

        other_goods.addAll(goods.other_goods);
    }

    public static final Parcelable.Creator<Goods> CREATOR = new Parcelable.Creator<Goods>() {

        @Override
        public Goods createFromParcel(Parcel source) {
            return new Goods(source);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(price_original);
        dest.writeString(price_sale);
        dest.writeString(integral);
        dest.writeLong(give_integral);
        dest.writeString(unit);
        dest.writeString(coin_id);
        dest.writeString(city);
        dest.writeString(image_thumb);
        dest.writeString(supplier_id);
        dest.writeString(supplier_name);
        dest.writeString(supplier_logo);
        dest.writeString(supplier_customer_id);
        dest.writeString(sales);
        dest.writeString(click_count);
        dest.writeString(goodsDetailUrl);
        dest.writeStringList(images_wheel);

        // Lists become typed arrays because writeParcelableArray takes an array; an empty list
        // writes a zero-length array, which the reader turns back into an empty list.
        GoodsAttr[] data = goods_attrs.toArray(new GoodsAttr[goods_attrs.size()]);
        dest.writeParcelableArray(data, flags);

        GoodsAttrStockNumber[] stocks = stock_numbers.toArray(new GoodsAttrStockNumber[stock_numbers.size()]);
        dest.writeParcelableArray(stocks, flags);

        // These three ints sit between the stock array and the recommended goods; moving them in
        // one method but not the other breaks every later read.
        dest.writeInt(stock);
        dest.writeInt(buymax);
        dest.writeInt(goods_type);

        Goods[] goodss = other_goods.toArray(new Goods[other_goods.size()]);
        dest.writeParcelableArray(goodss, flags);
    }

    @Override
    public String toString() {
        return "id: " + id + ", name: " + name + ", price_original: " + price_original +
                ", price_sale: " + price_sale + ", integral: " + integral + ", give_integral: " +
                give_integral + ", city: " + city + ", image_thumb: " + image_thumb +
                ", supplier_id: " + supplier_id + ", supplier_customer_id: " + supplier_customer_id +
                ", supplier_name: " + supplier_name + ", supplier_logo: " + supplier_logo +
                ", stock: " + stock + ", buymax: " + buymax + ", goods_type: " + goods_type +
                ", images_wheel: " + images_wheel.toArray().toString() +
                ", goods_attrs: " + goods_attrs.toArray().toString() +
                ", stock_numbers: " + stock_numbers.toArray().toString();
    }

    public int getCount() {
        return stock;
    }

    public String getUnit() {
        // Returns a fixed fallback label when unit is null, so callers never receive null here.
        return unit == null ? "牛刀" : unit;
    }

    public String getAttrPrice() {
        return "";
    }
}
