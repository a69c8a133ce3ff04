/*
 * Directory holds one contact entry with its owner, mobile, name and avatar, plus an optional
 * nested Customer, and copies all of them through an Android parcel after the Model base fields.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Directory extends Model {

    public static final Parcelable.Creator<Directory> CREATOR = new Parcelable.Creator<Directory>() {
        public Directory createFromParcel(Parcel source) {
            return new Directory(source);
        }

        public Directory[] newArray(int size) {
            return new Directory[size];
        }
    };

    public String customer_id;

    public String owner_id;

    public String mobile;

    public String name;

    public String avatar;

    public Customer customer;

    public Directory() {
    }

    public Directory(Parcel in) {
        super(in);

        customer_id = in.readString();
        owner_id = in.readString();
        mobile = in.readString();
        name = in.readString();
        avatar = in.readString();
        // The nested Customer is read with its own class loader so the parcel can rebuild it, and
        // must stay last to match writeToParcel; a null customer written there comes back as null.
        customer = in.readParcelable(Customer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(customer_id);
        dest.writeString(owner_id);
        dest.writeString(mobile);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeParcelable(customer, flags);
    }
}
