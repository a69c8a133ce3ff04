/*
 * Parcelable list entry for a goods item with its prices, city, thumbnail, description and
 * supplier details, extending Model. The Parcel constructor and writeToParcel must handle the
 * fields in the same order, after the base Model data, or values land in the wrong fields. A field
 * added here needs a matching read and write at the same position. CREATOR rebuilds instances
 * through that constructor.
 */
package org.dalrorix.blocknew.models.mall;

import android.os.Parcel;
import android.os.Parcelable;

import org.dalrorix.blocknew.models.Model;

public class GoodsItem extends Model {
    public String name;
    public String price_original;
    public String price_sale;
    public String city;
    public String image_thumb;
    public String desc;
    public String supplier_id;
    public String supplier_name;
    public String supplier_logo;
    public String supplier_customer_id;

    public GoodsItem() {

    }

    /**
     * Calls super first because writeToParcel writes the Model fields before these ones.
     */
    public GoodsItem(Parcel in) {
        super(in);
        name = in.readString();
        price_original = in.readString();
        price_sale = in.readString();
        city = in.readString();
        image_thumb = in.readString();
        desc = in.readString();
        supplier_id = in.readString();
        supplier_name = in.readString();
        supplier_logo = in.readString();
        supplier_customer_id = in.readString();
    }

    public static final Parcelable.Creator<GoodsItem> CREATOR = new Parcelable.Creator<GoodsItem>() {
        @Override
        public GoodsItem createFromParcel(Parcel in) {
            return new GoodsItem(in);
        }

        @Override
        public GoodsItem[] newArray(int size) {
            return new GoodsItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(price_original);
        dest.writeString(price_sale);
        dest.writeString(city);
        dest.writeString(image_thumb);
        dest.writeString(desc);
        dest.writeString(supplier_id);
        dest.writeString(supplier_name);
        dest.writeString(supplier_logo);
        dest.writeString(supplier_customer_id);
    }
}
