/*
 * Holds a room's bulletin text with its room id and passes it through a Parcel: base Model fields
 * first, then room_id, then content, in the same order on read and write.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播间公告
 */
public class Bulletin extends Model {


    public String room_id;      // 直播间 id
    
    public String content;      // 公告内容

    
    public Bulletin() {}
    
    /**
     * super(in) runs before the reads here so that the Model fields are consumed first, as
     * writeToParcel writes them first.
     */
    public Bulletin(Parcel in){
        super(in);
        room_id = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.room_id);
        dest.writeString(this.content);
    }

    public static final Parcelable.Creator<Bulletin> CREATOR = new Parcelable.Creator<Bulletin>() {
        @Override
        public Bulletin createFromParcel(Parcel source) {
            return new Bulletin(source);
        }

        @Override
        public Bulletin[] newArray(int size) {
            return new Bulletin[size];
        }
    };
}
