/*
 * A Model that can travel in a Parcel: writeToParcel writes the base fields, then the three ids
 * and state, and the Parcel constructor reads them back in that same order.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

/**
 * A request to merge room src_room_id into dst_room_id; state is its review (0 pending,
 * 1 passed, 2 refused).
 */
public class Operation extends Model {
    public String customer_id;
    public String src_room_id;
    public String dst_room_id;
    /**
     * A plain int with no check, so a value outside 0 to 2 is kept as it came.
     */
    public int state;

    public Operation() {
        super();
    }

    public Operation(Parcel in) {
        // The base fields come first, then the strings in write order, then state; any change of
        // order must be made in writeToParcel too.
        super(in);
        this.customer_id = in.readString();
        this.src_room_id = in.readString();
        this.dst_room_id = in.readString();
        this.state = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeString(this.src_room_id);
        dest.writeString(this.dst_room_id);
        dest.writeInt(this.state);
    }

    /**
     * Parcelable requires this factory to rebuild Operations and arrays of them.
     */
    public static final Creator<Operation> CREATOR = new Creator<Operation>() {
        @Override
        public Operation createFromParcel(Parcel source) {
            return new Operation(source);
        }

        @Override
        public Operation[] newArray(int size) {
            return new Operation[size];
        }
    };
}
