/*
 * Model for a coin record holding identifier and text fields, a long total, and int decimals and
 * state. It is parceled after the Model base fields in declaration order, and the Parcel
 * constructor must read in that same order.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

public class MakeCoin extends Model {
    public String customer_id;

    public String coin_id;

    public String address;

    public String name;

    public String unit;

    /**
     * total is a long and decimals is an int; the Parcel constructor reads them with readLong and
     * then readInt, so both sides must keep this pair in this order and with these types.
     */
    public long total;

    public int decimals;

    public int state;

    public String icon;

    public MakeCoin() {
        super();
    }

    public MakeCoin(Parcel in) {
        super(in);
        this.customer_id = in.readString();
        this.coin_id = in.readString();
        this.address = in.readString();
        this.name = in.readString();
        this.unit = in.readString();
        this.total = in.readLong();
        this.decimals = in.readInt();
        this.state = in.readInt();
        this.icon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeString(this.coin_id);
        dest.writeString(this.address);
        dest.writeString(this.name);
        dest.writeString(this.unit);
        dest.writeLong(this.total);
        dest.writeInt(this.decimals);
        dest.writeInt(this.state);
        dest.writeString(this.icon);
    }

    public static final Creator<MakeCoin> CREATOR = new Creator<MakeCoin>() {
        @Override
        public MakeCoin createFromParcel(Parcel source) {
            return new MakeCoin(source);
        }

        @Override
        public MakeCoin[] newArray(int size) {
            return new MakeCoin[size];
        }
    };
}
