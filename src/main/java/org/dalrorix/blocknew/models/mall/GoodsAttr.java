/*
 * Models one attribute group of an item: its id, its name, a selection flag kept as a string, and
 * the values it offers as GoodsAttrDetails. It can be rebuilt from a parcel, written back in the
 * same order, or deep-copied so that changes to the copy's values leave the source untouched.
 */
package org.dalrorix.blocknew.models.mall;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dalrorix.blocknew.models.Model;

public class GoodsAttr extends Model {

    public String       goods_attr_id;
    public String		goods_attr_name;
    public String		goods_attr_is_select;

    public List<GoodsAttrDetails> attrs = new ArrayList<>();

    public GoodsAttr() {}

    /**
     * The name is read before the id, matching writeToParcel rather than the field order; the
     * nested values follow as a typed array.
     */
    public GoodsAttr(Parcel in) {
        super(in);
        goods_attr_name = in.readString();
        goods_attr_id = in.readString();
        goods_attr_is_select = in.readString();

        Parcelable[] ps = in.readParcelableArray(GoodsAttrDetails.class.getClassLoader());
        if (ps != null) {
            GoodsAttrDetails[] msgs = Arrays.copyOf(ps, ps.length, GoodsAttrDetails[].class);
            attrs.addAll(Arrays.asList(msgs));
        }
    }

    /**
     * Each value is copied with the GoodsAttrDetails copy constructor, so toggling isChecked on
     * the copy leaves the original unchanged.
     */
    public GoodsAttr(GoodsAttr attr) {
        super(attr);
        goods_attr_id = attr.goods_attr_id;
        goods_attr_name = attr.goods_attr_name;
        goods_attr_is_select = attr.goods_attr_is_select;

        for (GoodsAttrDetails detail : attr.attrs) {
            attrs.add(new GoodsAttrDetails(detail));
        }
    }

    public static final Parcelable.Creator<GoodsAttr> CREATOR = new Parcelable.Creator<GoodsAttr>() {

        @Override
        public GoodsAttr createFromParcel(Parcel in) {
            return new GoodsAttr(in);
        }

        @Override
        public GoodsAttr[] newArray(int size) {
            return new GoodsAttr[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(goods_attr_name);
        dest.writeString(goods_attr_id);
        dest.writeString(goods_attr_is_select);

        GoodsAttrDetails[] msgs = attrs.toArray(new GoodsAttrDetails[attrs.size()]);
        dest.writeParcelableArray(msgs, flags);
    }

    @Override
    public String toString() {
        // attrs is appended through List.toString, which prints each value's own toString.
        return "id: " + id + ", goods_attr_id: " + goods_attr_id + ", goods_attr_name: " + goods_attr_name +
                ", goods_attr_is_select: " + goods_attr_is_select + ", attrs: " + attrs;
    }
}
