/*
 * Represents a wallet entry that links a customer to a coin with a quantity, and parcels it after
 * the base Model fields.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

public class WalletList extends Model {

    public static final Parcelable.Creator<WalletList> CREATOR = new Parcelable.Creator<WalletList>() {
        @Override
        public WalletList createFromParcel(Parcel source) {
            return new WalletList(source);
        }

        @Override
        public WalletList[] newArray(int size) {
            return new WalletList[size];
        }
    };

    public String customer_id;

    public String coin_id;

    public long quantity;

    public int state;

    public MakeCoin makeCoin;

    public Coin coin;

    public WalletList() {
    }

    /**
     * Reads customer_id, coin_id, quantity and the nested Coin in the order writeToParcel writes
     * them. Coin uses its own class loader so its CREATOR can be found.
     */
    public WalletList(Parcel in) {
        super(in);
        this.customer_id = in.readString();
        this.coin_id = in.readString();
        this.quantity = in.readLong();
        this.coin = in.readParcelable(Coin.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeString(this.coin_id);
        dest.writeLong(this.quantity);
        dest.writeParcelable(this.coin, flags);
    }
}
