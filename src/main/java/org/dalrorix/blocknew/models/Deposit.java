/*
 * Deposit holds one deposit record, with the amount and fee kept as strings, and moves it across
 * Android parcels by appending its fields after those of the Model base.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Deposit extends Model {
    public static final Parcelable.Creator<Deposit> CREATOR = new Parcelable.Creator<Deposit>() {
        public Deposit createFromParcel(Parcel source) {
            return new Deposit(source);
        }

        public Deposit[] newArray(int size) {
            return new Deposit[size];
        }
    };

    public String customer_id;
    public String address;
    public String txid;
    public String golds;
    public String coin_id;
    public String fee;
    public int state;

    public Deposit() {
    }

    /**
     * Field order here must match writeToParcel exactly, because a parcel carries no field names;
     * state is the only int and is read last.
     */
    public Deposit(Parcel in) {
        super(in);

        customer_id = in.readString();
        address = in.readString();
        txid = in.readString();
        golds = in.readString();
        coin_id = in.readString();
        fee = in.readString();
        state = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(customer_id);
        dest.writeString(address);
        dest.writeString(txid);
        dest.writeString(golds);
        dest.writeString(coin_id);
        dest.writeString(fee);
        dest.writeInt(state);
    }
}
