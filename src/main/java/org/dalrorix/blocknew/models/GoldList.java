/*
 * Transfer record model, parceled after the Model base fields in the order coin_id, comment,
 * state, gold, toAddress, fromAddress, fee; reading and writing must keep that order. Unlike Gold
 * it holds no nested object, only flat values.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

public class GoldList extends Model {

    public String coin_id;

    public String comment;

    public int state;

    public long gold;

    public String  toAddress;

    public String  fromAddress;

    /**
     * The fee is kept as a string and written with writeString, while gold is a long; a null fee
     * passes through the parcel as null.
     */
    public String fee;


    public GoldList() { super(); }

    public GoldList(Parcel in) {
        super(in);
        this.coin_id = in.readString();
        this.comment = in.readString();
        this.state = in.readInt();
        this.gold = in.readLong();
        this.toAddress = in.readString();
        this.fromAddress = in.readString();
        this.fee = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.coin_id);
        dest.writeString(this.comment);
        dest.writeInt(this.state);
        dest.writeLong(this.gold);
        dest.writeString(this.toAddress);
        dest.writeString(this.fromAddress);
        dest.writeString(this.fee);
    }

    public static final Creator<GoldList> CREATOR = new Creator<GoldList>() {
        @Override
        public GoldList createFromParcel(Parcel source) {
            return new GoldList(source);
        }

        @Override
        public GoldList[] newArray(int size) {
            return new GoldList[size];
        }
    };
}
