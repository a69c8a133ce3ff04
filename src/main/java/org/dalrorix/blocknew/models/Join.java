/*
 * Join request model linking a customer to a room; it is parceled after the Model base fields as
 * four strings, the int state, then the nested room and customer. The nested objects are written
 * with writeParcelable and read with their own class loaders, so they come back as new objects
 * rebuilt from the same Parcel.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

public class Join extends Model {

    public String room_id; // 房间id

    public String customer_id; // 客户 id

    public String room_owner_id; // 房间 owner id

    public String apply; // 申请理由

    public int state; // 0 待审核 1 通过 2 拒绝

    public Room room; // 房间信息

    public Customer customer; // 客户信息

    public Join() { super(); }

    public Join(Parcel in) {
        super(in);
        this.room_id = in.readString();
        this.customer_id = in.readString();
        this.room_owner_id = in.readString();
        this.apply = in.readString();
        this.state = in.readInt();
        // Room is read before customer because writeToParcel writes them in that order; swapping
        // the order on only one side breaks reading.
        this.room = in.readParcelable(Room.class.getClassLoader());
        this.customer = in.readParcelable(Customer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.room_id);
        dest.writeString(this.customer_id);
        dest.writeString(this.room_owner_id);
        dest.writeString(this.apply);
        dest.writeInt(this.state);
        dest.writeParcelable(this.room, flags);
        dest.writeParcelable(this.customer, flags);
    }

    public static final Creator<Join> CREATOR = new Creator<Join>() {
        @Override
        public Join createFromParcel(Parcel source) {
            return new Join(source);
        }

        @Override
        public Join[] newArray(int size) {
            return new Join[size];
        }
    };
}
