/*
 * A Model that can travel in a Parcel: writeToParcel writes the base fields, then customer_id and
 * service_customer_id, and the Parcel constructor reads them in that same order.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

/**
 * The customer-service account assigned to a customer; chats with it open on
 * service_customer_id.
 */
public class Service extends Model {
    public String customer_id;
    public String service_customer_id;

    public Service() {
        super();
    }

    public Service(Parcel in) {
        // The base fields come first, so the reads line up with writeToParcel.
        super(in);
        this.customer_id = in.readString();
        this.service_customer_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeString(this.service_customer_id);
    }

    /**
     * Parcelable requires this factory to rebuild Services and arrays of them.
     */
    public static final Creator<Service> CREATOR = new Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel source) {
            return new Service(source);
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };
}
