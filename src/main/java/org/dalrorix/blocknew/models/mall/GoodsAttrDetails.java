/*
 * Represents a single value within an attribute group, with its id, name and text, plus an
 * isChecked flag marking whether it is chosen. Parceling carries only the three strings after the
 * base fields, while the copy constructor carries all four fields.
 */
package org.dalrorix.blocknew.models.mall;

import android.os.Parcel;
import android.os.Parcelable;

import org.dalrorix.blocknew.models.Model;

public class GoodsAttrDetails extends Model {

    public String		attr_id;
    public String		attr_name;
    public String		attr_value;
    /**
     * Not written to the parcel, so an instance rebuilt from a parcel starts unchecked; GoodsCart
     * sets it while matching chosen ids.
     */
    public boolean      isChecked = false;

    public GoodsAttrDetails() {}

    public GoodsAttrDetails(Parcel in) {
        super(in);
        attr_id = in.readString();
        attr_name = in.readString();
        attr_value = in.readString();
    }

    /**
     * GoodsAttr and GoodsCart use this to detach values from the source item.
     */
    public GoodsAttrDetails(GoodsAttrDetails goodsAttrDetails) {
        super(goodsAttrDetails);
        attr_id = goodsAttrDetails.attr_id;
        attr_name = goodsAttrDetails.attr_name;
        attr_value = goodsAttrDetails.attr_value;
        isChecked = goodsAttrDetails.isChecked;
    }

    public static final Parcelable.Creator<GoodsAttrDetails> CREATOR = new Parcelable.Creator<GoodsAttrDetails>() {

        @Override
        public GoodsAttrDetails createFromParcel(Parcel in) {
            return new GoodsAttrDetails(in);
        }

        @Override
        public GoodsAttrDetails[] newArray(int size) {
            return new GoodsAttrDetails[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(attr_id);
        dest.writeString(attr_name);
        dest.writeString(attr_value);
    }

    @Override
    public String toString() {
        return "id: " + id + ", attr_id: " + attr_id + ", attr_name: " + attr_name +
                ", attr_value: " + attr_value;
    }
}
