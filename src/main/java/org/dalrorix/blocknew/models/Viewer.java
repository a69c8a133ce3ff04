/*
 * Carries a customer, poster and coin identifier plus a coin count as a Parcelable, written and
 * read after the base Model fields.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Viewer extends Model {

    public static final Parcelable.Creator<Viewer> CREATOR = new Parcelable.Creator<Viewer>() {
        @Override
        public Viewer createFromParcel(Parcel source) {
            return new Viewer(source);
        }

        @Override
        public Viewer[] newArray(int size) {
            return new Viewer[size];
        }
    };

    public String customer_id;

    public String poster_id;

    public String coin_id;

    public long coins;


    public Viewer() {
    }

    /**
     * Field order here must match writeToParcel: three strings, then coins as a long.
     */
    public Viewer(Parcel in) {
        super(in);
        this.customer_id = in.readString();
        this.poster_id = in.readString();
        this.coin_id = in.readString();
        this.coins = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeString(this.poster_id);
        dest.writeString(this.coin_id);
        dest.writeLong(this.coins);
    }
}
