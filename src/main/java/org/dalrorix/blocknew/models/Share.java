/*
 * Describes one share action: the customer, channel, url, content text and an int bonus, as a
 * Parcelable Model. writeToParcel writes the Model base, the four strings and then bonus, and the
 * Parcel constructor used by CREATOR reads them back in that order.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Share extends Model {

    public String customer_id;
    public String channel;
    public String url;
    public String content;
    public int bonus;

    public Share() {
    }

    public Share(Parcel in) {
        super(in);
        customer_id = in.readString();
        channel = in.readString();
        url = in.readString();
        content = in.readString();
        // bonus is the only int and is read last, matching the writeInt at the end of
        // writeToParcel.
        bonus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.customer_id);
        parcel.writeString(this.channel);
        parcel.writeString(this.url);
        parcel.writeString(this.content);
        parcel.writeInt(this.bonus);
    }

    public static final Parcelable.Creator<Share> CREATOR = new Parcelable.Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel in) {
            return new Share(in);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };
}
