/*
 * A Model that can travel in a Parcel: writeToParcel writes the base fields, the two ids,
 * quantity, state and the nested coin, and the Parcel constructor reads them back in that same
 * order.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

/**
 * A customer's balance of one coin, in the coin's smallest unit (the cash coin counts cents).
 * state 1 marks a wallet that is shown with its quantity.
 */
public class Wallet extends Model {
    public String customer_id;
    public String coin_id;
    /**
     * A long count in the coin's smallest unit; for example, a cash quantity of 1234 means 12.34
     * yuan.
     */
    public long quantity;
    public int state;

    public Coin coin; // 币种

    public Wallet() {
        super();
    }

    public Wallet(Parcel in) {
        super(in);
        this.customer_id = in.readString();
        this.coin_id = in.readString();
        this.quantity = in.readLong();
        this.state = in.readInt();
        // Coin's class loader is needed to find its Parcelable factory; a coin written as null
        // reads back as null.
        this.coin = in.readParcelable(Coin.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeString(this.coin_id);
        dest.writeLong(this.quantity);
        dest.writeInt(this.state);
        dest.writeParcelable(this.coin, flags);
    }

    /**
     * Parcelable requires this factory to rebuild Wallets and arrays of them.
     */
    public static final Creator<Wallet> CREATOR = new Creator<Wallet>() {
        @Override
        public Wallet createFromParcel(Parcel source) {
            return new Wallet(source);
        }

        @Override
        public Wallet[] newArray(int size) {
            return new Wallet[size];
        }
    };
}
