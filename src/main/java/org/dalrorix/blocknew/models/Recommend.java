/*
 * Holds one referral record: the ids of the customer and the referrer, the coins it carries and,
 * optionally, both Customer objects. writeToParcel writes the Model base, the two ids, coins, then
 * the two nested Customers, and the Parcel constructor used by CREATOR takes them back in that
 * order.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

public class Recommend extends Model {
    public String customer_id;
    public String referrer_id;
    public int coins;
    public Customer customer;
    public Customer referrer_customer;

    public Recommend() {
    }

    public Recommend(Parcel in) {
        super(in);
        this.customer_id = in.readString();
        this.referrer_id = in.readString();
        this.coins = in.readInt();
        // Nested Customers are read with Customer's class loader so their CREATOR can be found;
        // either may come back null if it was written as null.
        this.customer = in.readParcelable(Customer.class.getClassLoader());
        this.referrer_customer = in.readParcelable(Customer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.customer_id);
        parcel.writeString(this.referrer_id);
        parcel.writeInt(this.coins);
        parcel.writeParcelable(this.customer, i);
        parcel.writeParcelable(this.referrer_customer, i);
    }

    public static final Creator<Recommend> CREATOR = new Creator<Recommend>() {
        @Override
        public Recommend createFromParcel(Parcel parcel) {
            return new Recommend(parcel);
        }

        @Override
        public Recommend[] newArray(int i) {
            return new Recommend[i];
        }
    };

    @Override
    public String toString() {
        // Shows only the scalar fields. id comes from the Model base, and the nested Customers are
        // left out.
        return "id: " + this.id + ", customer_id: " + this.customer_id + ", referrer_id: " + this.referrer_id + ", coins: " + this.coins;
    }
}
