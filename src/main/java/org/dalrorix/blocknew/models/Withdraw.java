/*
 * Describes a withdrawal of gold to an address for a customer, together with a transaction id, and
 * parcels these after the base Model fields.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Withdraw extends Model {

    public static final Parcelable.Creator<Withdraw> CREATOR = new Parcelable.Creator<Withdraw>() {
        @Override
        public Withdraw createFromParcel(Parcel source) {
            return new Withdraw(source);
        }

        @Override
        public Withdraw[] newArray(int size) {
            return new Withdraw[size];
        }
    };

    public String customer_id;

    public String address;

    public String txid;

    public long gold;

    public Withdraw() {
    }

    /**
     * Builds a request-side instance in which txid is left null.
     */
    public Withdraw(String customer_id, String address, long gold) {
        this.customer_id = customer_id;
        this.address = address;
        this.gold = gold;
    }

    /**
     * Reads the three strings, then gold as a long, matching the order in writeToParcel. A string
     * written as null comes back null.
     */
    public Withdraw(Parcel in) {
        super(in);
        this.customer_id = in.readString();
        this.address = in.readString();
        this.txid = in.readString();
        this.gold = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeString(this.address);
        dest.writeString(this.txid);
        dest.writeLong(this.gold);
    }
}
