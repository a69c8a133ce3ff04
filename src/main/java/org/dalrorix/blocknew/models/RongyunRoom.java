/*
 * Wraps one room_id as a Parcelable Model, which can be built empty, from a Parcel, or from a
 * Room.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

public class RongyunRoom extends Model {
    public String room_id;

    public RongyunRoom() {
    }

    public RongyunRoom(Parcel in) {
        super(in);
        this.room_id = in.readString();
    }

    /**
     * Copies room.id from Room's Model base, while this object's own Model fields stay at their
     * defaults. A null room throws NullPointerException.
     */
    public RongyunRoom(Room room) {
        this.room_id = room.id;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.room_id);
    }

    public static final Creator<RongyunRoom> CREATOR = new Creator<RongyunRoom>() {
        @Override
        public RongyunRoom createFromParcel(Parcel parcel) {
            return new RongyunRoom(parcel);
        }

        @Override
        public RongyunRoom[] newArray(int i) {
            return new RongyunRoom[i];
        }
    };
}
