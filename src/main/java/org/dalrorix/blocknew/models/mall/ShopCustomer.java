/*
 * Parcelable wrapper for one shop customer's uid, written and read after the Model fields.
 */
package org.dalrorix.blocknew.models.mall;

import android.os.Parcel;
import android.os.Parcelable;

import org.dalrorix.blocknew.models.Model;

public class ShopCustomer extends Model {

    public String uid;


    public ShopCustomer() {
        super();
    }

    public ShopCustomer(Parcel in) {
        super(in);
        uid = in.readString();
    }

    public static final Parcelable.Creator<ShopCustomer> CREATOR		= new Parcelable.Creator<ShopCustomer>() {

        public ShopCustomer createFromParcel(Parcel in)	{ return new ShopCustomer(in); }
        public ShopCustomer[] newArray(int size) 	    { return new ShopCustomer[size]; }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(uid);
    }

    @Override
    public String toString() {
        String description = "uid: " + uid;
        return description;
    }

}
