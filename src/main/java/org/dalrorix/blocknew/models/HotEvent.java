/*
 * Model with a cover string and a link string, parceled after the Model base fields with cover
 * first and link second; the Parcel constructor reads them back in that same order.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

public class HotEvent extends Model {

    public String cover;

    public String link;

    public HotEvent() {
        super();
    }

    public HotEvent(Parcel in) {
        super(in);
        this.cover = in.readString();
        this.link = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.cover);
        dest.writeString(this.link);
    }

    /**
     * Android finds this static field by name when it rebuilds a HotEvent from a Parcel.
     */
    public static final Creator<HotEvent> CREATOR = new Creator<HotEvent>() {
        @Override
        public HotEvent createFromParcel(Parcel source) {
            return new HotEvent(source);
        }

        @Override
        public HotEvent[] newArray(int size) {
            return new HotEvent[size];
        }
    };
}
