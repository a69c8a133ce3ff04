/*
 * Pairs a customer id with a token string as a Parcelable Model. writeToParcel sends the base,
 * then token, then customer_id, and the Parcel constructor reads them back in that order.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

public class RongyunCustomer extends Model {
    public String token;
    public String customer_id;

    public RongyunCustomer() {
    }

    /**
     * token is read before customer_id here, so changing the order on one side needs the same
     * change on the other.
     */
    public RongyunCustomer(Parcel in) {
        super(in);
        this.token = in.readString();
        this.customer_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.token);
        parcel.writeString(this.customer_id);
    }

    public static final Creator<RongyunCustomer> CREATOR = new Creator<RongyunCustomer>() {
        @Override
        public RongyunCustomer createFromParcel(Parcel parcel) {
            return new RongyunCustomer(parcel);
        }

        @Override
        public RongyunCustomer[] newArray(int i) {
            return new RongyunCustomer[i];
        }
    };
}
