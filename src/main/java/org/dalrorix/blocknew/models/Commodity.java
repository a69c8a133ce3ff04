/*
 * Holds a goods item: name, original and sale prices as strings, city, thumbnail, description and
 * a list of wheel images. Parcelling writes the Model base fields, six strings, then the image
 * list, and the Parcel constructor reads them back in that order. toString prints every one of
 * these fields, including the image list.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Commodity extends Model {

    public String name;                 // 商品名称
    
    public String price_original;       // 原始价
    
    public String price_sale;           // 销售价
    
    public String city;                 // 城市

    public String image_thumb;          // 缩略图
    
    public String desc;                 // 商品描述
    
    /**
     * Initialized here so the Parcel constructor can fill it in place; field initializers run
     * after super(in) and before the constructor body.
     */
    public List<String> images_wheel = new ArrayList<>();


    public Commodity() {}

    public Commodity(Parcel in) {
        super(in);
        this.name = in.readString();
        this.price_original = in.readString();
        this.price_sale = in.readString();
        this.city = in.readString();
        this.image_thumb = in.readString();
        this.desc = in.readString();
        // readStringList fills the existing list rather than creating a new one, so it relies on
        // the initializer above having set images_wheel.
        in.readStringList(this.images_wheel);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.price_original);
        dest.writeString(this.price_sale);
        dest.writeString(this.city);
        dest.writeString(this.image_thumb);
        dest.writeString(this.desc);
        dest.writeStringList(this.images_wheel);
    }

    public static final Parcelable.Creator<Commodity> CREATOR = new Parcelable.Creator<Commodity>() {
        @Override
        public Commodity createFromParcel(Parcel source) {
            return new Commodity(source);
        }

        @Override
        public Commodity[] newArray(int size) {
            return new Commodity[size];
        }
    };

    @Override
    public String toString() {
        // Calls images_wheel.toString directly, so this line depends on the list being non-null,
        // which the field initializer and the Parcel constructor keep.
        return "id: " + this.id + ", name: " + this.name + ", price_original: " + this.price_original + ", price_sale: "
                + this.price_sale + ", city: " + this.city + ", image_thumb: " + this.image_thumb + ", desc: " + this.desc + ", images_wheel: " + this.images_wheel.toString();
    }
}
