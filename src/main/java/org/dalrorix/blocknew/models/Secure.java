/*
 * Pairs a customer_id with a name as a Parcelable Model. writeToParcel sends the base, then
 * customer_id, then name, and the Parcel constructor reads them in that same order.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Secure extends Model {

    public String customer_id;
    public String name;

    public Secure() {
    }

    public Secure(Parcel in) {
        super(in);
        customer_id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.customer_id);
        parcel.writeString(this.name);
    }

    public static final Parcelable.Creator<Secure> CREATOR = new Parcelable.Creator<Secure>() {
        @Override
        public Secure createFromParcel(Parcel parcel) {
            return new Secure(parcel);
        }

        @Override
        public Secure[] newArray(int i) {
            return new Secure[i];
        }
    };
}
