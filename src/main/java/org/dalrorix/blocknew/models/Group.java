/*
 * A Model that can travel in a Parcel: writeToParcel writes the base fields, then customer_id,
 * name and sequence, and the Parcel constructor reads them in the same order.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

/**
 * A user's own group for sorting the members of a room (Member.group_id); sequence orders them.
 */
public class Group extends Model {
    public String customer_id;
    public String name;
    /**
     * An int that orders the groups; only its relative size matters for sorting.
     */
    public int sequence;

    public Group() {
        super();
    }

    public Group(Parcel in) {
        // The base fields come first, so the reads below line up with writeToParcel; changing
        // either method means changing the other to match.
        super(in);
        this.customer_id = in.readString();
        this.name = in.readString();
        this.sequence = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeString(this.name);
        dest.writeInt(this.sequence);
    }

    /**
     * Parcelable requires this factory, which Android uses to rebuild single Groups and arrays of
     * them.
     */
    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            return new Group(source);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
