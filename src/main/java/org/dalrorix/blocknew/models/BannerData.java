/*
 * Holds a banner's image string, link, int type and room id, and round-trips them through a
 * Parcel. After the Model base fields the order is banner, link, type, room_id on both read and
 * write, and a change on one side only makes the later fields shift into each other.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerData extends Model {
    public String banner;
    public String link;
    public int type;
    public String room_id;

    public BannerData() {
        super();
    }

    public BannerData(Parcel in) {
        super(in);
        banner = in.readString();
        link = in.readString();
        // type is read as an int between two strings, so it must stay at this position in
        // writeToParcel too.
        type = in.readInt();
        room_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.banner);
        dest.writeString(this.link);
        dest.writeInt(this.type);
        dest.writeString(this.room_id);
    }

    public static final Parcelable.Creator<BannerData> CREATOR = new Parcelable.Creator<BannerData>() {
        @Override
        public BannerData createFromParcel(Parcel source) {
            return new BannerData(source);
        }

        @Override
        public BannerData[] newArray(int size) {
            return new BannerData[size];
        }
    };
}
