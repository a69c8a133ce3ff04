/*
 * Holds one chat room's data: ids, name, icon, counters and flags, a nested RongyunRoom, the
 * current user's Member entry, an Operation, and the coin_id and golds strings. It is passed
 * between components as a Parcelable, with writeToParcel and the Parcel constructor sharing one
 * field order after the Model base. getSortLetters gives the letter the room is indexed under in a
 * sorted list, by the same rule as RecentContact.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.text.TextUtils;

import io.rong.imkit.tools.CharacterParser;

public class Room extends Model {
    public String rno;
    public String customer_id;
    public String name;
    public String icon;
    public String latest_chat_id;
    public String category;
    public int total_chats;
    public int state;
    public int flag;
    public int certificate;
    /**
     * Nested parcelables may be null: writeParcelable records the null and readParcelable returns
     * it.
     */
    public RongyunRoom rongyunroom;
    public Member SelfMember;
    public Operation operation;
    public String coin_id;
    public String golds;

    public Room() {
    }

    public Room(Parcel in) {
        super(in);
        this.rno = in.readString();
        this.customer_id = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.latest_chat_id = in.readString();
        this.category = in.readString();
        // The four ints follow the six strings on both sides, so a field inserted anywhere needs
        // the same change in writeToParcel.
        this.total_chats = in.readInt();
        this.state = in.readInt();
        this.flag = in.readInt();
        this.certificate = in.readInt();
        this.rongyunroom = in.readParcelable(RongyunRoom.class.getClassLoader());
        this.SelfMember = in.readParcelable(RongyunRoom.class.getClassLoader());
        this.operation = in.readParcelable(Operation.class.getClassLoader());
        // coin_id and golds come after the three nested objects, mirroring the write order.
        this.coin_id = in.readString();
        this.golds = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.rno);
        parcel.writeString(this.customer_id);
        parcel.writeString(this.name);
        parcel.writeString(this.icon);
        parcel.writeString(this.latest_chat_id);
        parcel.writeString(this.category);
        parcel.writeInt(this.total_chats);
        parcel.writeInt(this.state);
        parcel.writeInt(this.flag);
        parcel.writeInt(this.certificate);
        parcel.writeParcelable(this.rongyunroom, i);
        parcel.writeParcelable(this.SelfMember, i);
        parcel.writeParcelable(this.operation, i);
        parcel.writeString(this.coin_id);
        parcel.writeString(this.golds);
    }

    public static final Creator<Room> CREATOR = new Creator<Room>() {
        @Override
        public Room createFromParcel(Parcel parcel) {
            return new Room(parcel);
        }

        @Override
        public Room[] newArray(int i) {
            return new Room[i];
        }
    };

    /**
     * Applies the same rule as RecentContact.getSortLetters to name. A getSelling result of "abc"
     * returns "A"; an empty result, or one that starts with a non-letter, returns "#".
     */
    public String getSortLetters() {
        String pinyin = CharacterParser.getInstance().getSelling(name);
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        String sortString = pinyin.substring(0, 1).toUpperCase();
        if (sortString.matches("[A-Z]")) {
            return sortString.toUpperCase();
        } else {
            return "#";
        }
    }
}
