/*
 * Records one taking of an envelope: the ids of the customer, envelope, room and coin, a golds
 * string, and optionally the nested Envelope, Customer and Coin. writeToParcel writes the Model
 * base, the five strings, then the three nested parcelables, and the Parcel constructor reads them
 * back in the same order.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

public class Taken extends Model {
    public String customer_id;
    public String envelope_id;
    public String room_id;
    public String coin_id;
    /**
     * golds is kept as a string, not a number, on both the read and the write side.
     */
    public String golds;
    public Envelope envelope;
    public Customer customer;
    public Coin coin;

    public Taken() {
    }

    public Taken(Parcel in) {
        super(in);
        this.customer_id = in.readString();
        this.envelope_id = in.readString();
        this.room_id = in.readString();
        this.coin_id = in.readString();
        this.golds = in.readString();
        // Each nested object is read with a class loader so readParcelable can find its CREATOR;
        // any of them may be null if it was written as null.
        this.envelope = in.readParcelable(Envelope.class.getClassLoader());
        this.customer = in.readParcelable(Envelope.class.getClassLoader());
        this.coin = in.readParcelable(Coin.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.customer_id);
        parcel.writeString(this.envelope_id);
        parcel.writeString(this.room_id);
        parcel.writeString(this.coin_id);
        parcel.writeString(this.golds);
        parcel.writeParcelable(this.envelope, i);
        parcel.writeParcelable(this.customer, i);
        parcel.writeParcelable(this.coin, i);
    }

    public static final Creator<Taken> CREATOR = new Creator<Taken>() {
        @Override
        public Taken createFromParcel(Parcel parcel) {
            return new Taken(parcel);
        }

        @Override
        public Taken[] newArray(int i) {
            return new Taken[i];
        }
    };
}
