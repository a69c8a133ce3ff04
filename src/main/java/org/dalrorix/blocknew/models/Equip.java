/*
 * Equip is a flat record that gathers item, coin and supplier details into one object, every value
 * a string, and copies its thirteen fields through an Android parcel after the Model base fields,
 * in the same order in both directions.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Equip extends Model {
    public static final Parcelable.Creator<Equip> CREATOR = new Parcelable.Creator<Equip>() {
        public Equip createFromParcel(Parcel source) {
            return new Equip(source);
        }

        public Equip[] newArray(int size) {
            return new Equip[size];
        }
    };

    public String name;//equip_name
    public String equip_comment;//equip_goods-equip_comment
    public String equip_coin_quantity;//equip_coin 数量
    public String equip_coin_id;
    public String equip_coin_name;//现在暂时存到stake里面 对应商品的名称
    public String equip_count;//equip_goods-equip_count bts股，比特股要进行1/10万
    public String equip_type;//equip-equip_type
    /**
     * price and the quantities are kept as text, so callers must parse them before doing any
     * arithmetic.
     */
    public String price;//base_goods-price
    public String supplier_id;//base_goods-supplier_id
    public String supplier_name;//base_supplier-name
    public String supplier_logo;//base_supplier-logo
    public String supplier_customer_id;//base_supplier-customer_id 发币的customer_id;
    public String goods_id;//base_goods的id(当作搜索源的id)

    public Equip() {
    }

    /**
     * Reads the thirteen strings in the exact order writeToParcel writes them; since all have the
     * same type, a swapped pair would not fail but would quietly put values into the wrong fields.
     */
    public Equip(Parcel in) {
        super(in);

        name = in.readString();
        equip_comment = in.readString();
        equip_coin_quantity = in.readString();
        equip_coin_id = in.readString();
        equip_coin_name = in.readString();
        equip_count = in.readString();
        equip_type = in.readString();
        price = in.readString();
        supplier_id = in.readString();
        supplier_name = in.readString();
        supplier_logo = in.readString();
        supplier_customer_id = in.readString();
        goods_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(name);
        dest.writeString(equip_comment);
        dest.writeString(equip_coin_quantity);
        dest.writeString(equip_coin_id);
        dest.writeString(equip_coin_name);
        dest.writeString(equip_count);
        dest.writeString(equip_type);
        dest.writeString(price);
        dest.writeString(supplier_id);
        dest.writeString(supplier_name);
        dest.writeString(supplier_logo);
        dest.writeString(supplier_customer_id);
        dest.writeString(goods_id);
    }
}
