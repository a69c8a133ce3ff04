/*
 * Holds one shop-side user id (uid) as a Parcelable Model. writeToParcel writes the Model base and
 * then uid, and the Parcel constructor reads them in that order.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

public class ShopCustomer extends Model {

    public String uid;

    public ShopCustomer() {
    }

    public ShopCustomer(Parcel in) {
        super(in);
        this.uid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);

        parcel.writeString(this.uid);
    }

    public static final Creator<ShopCustomer> CREATOR = new Creator<ShopCustomer>() {
        @Override
        public ShopCustomer createFromParcel(Parcel parcel) {
            return new ShopCustomer(parcel);
        }

        @Override
        public ShopCustomer[] newArray(int i) {
            return new ShopCustomer[i];
        }
    };

    @Override
    public String toString() {
        // Prints only uid, not the Model base fields.
        return "uid: " + this.uid;
    }
}
