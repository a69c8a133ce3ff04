/*
 * Describes a mall shop (name, images, owner id, type code, title, target) together with its
 * goods, and makes it Parcelable. The Parcel constructor reads the Model fields through super and
 * then these fields in the same sequence writeToParcel writes them, with goods_list last.
 */
package org.dalrorix.blocknew.models.mall;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.dalrorix.blocknew.models.Model;

public class Shop extends Model {

    public String name;
    public String logo;
    public String banner;
    public String customer_id;
    public int type;
    public String title;
    public String target;

    public ArrayList<Goods> goods_list;


    public Shop() {
        // Starts goods_list empty, so a newly built shop can be appended to without a null check.
        super();
        goods_list = new ArrayList<>();
    }

    public Shop(Parcel in) {
        super(in);
        name = in.readString();
        logo = in.readString();
        banner = in.readString();
        customer_id = in.readString();
        type = in.readInt();
        title = in.readString();
        target = in.readString();

        // Uses Goods' class loader to recreate the parcelled goods. It can yield null if null was
        // written, even though the no-argument constructor never leaves goods_list null.
        goods_list = in.readArrayList(Goods.class.getClassLoader());
    }

    public static final Parcelable.Creator<Shop> CREATOR		= new Parcelable.Creator<Shop>() {

        public Shop createFromParcel(Parcel in)	{ return new Shop(in); }
        public Shop[] newArray(int size) 	    { return new Shop[size]; }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(banner);
        dest.writeString(customer_id);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(target);

        dest.writeList(goods_list);
    }

    @Override
    public String toString() {
        String description = "id: " + id
                + ", name: " + name + ", logo: " + logo + ", banner: " + banner
                + ", type: " + type + ", title: " + title + ", target: " + target
                + ", customer_id: " + customer_id;
        return description;
    }

}
