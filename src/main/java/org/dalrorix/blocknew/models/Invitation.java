/*
 * Invitation model holding a customer id, a channel and a code, parceled after the Model base
 * fields in that order.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

public class Invitation extends Model {
    public String customer_id;

    public String channel;

    public String code;

    public Invitation() {
        super();
    }

    public Invitation(Parcel in) {
        super(in);
        this.customer_id = in.readString();
        this.channel = in.readString();
        this.code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeString(this.channel);
        dest.writeString(this.code);
    }

    public static final Creator<Invitation> CREATOR = new Creator<Invitation>() {
        @Override
        public Invitation createFromParcel(Parcel source) {
            return new Invitation(source);
        }

        @Override
        public Invitation[] newArray(int size) {
            return new Invitation[size];
        }
    };

    /**
     * Builds a one-line debug text from id, code, channel and customer_id; string concatenation
     * turns null fields into the word null, so an unsaved invitation shows "id: null".
     */
    @Override
    public String toString() {
        return "id: " + id + ", code: " + code + ", channel: " + channel + ", customer_id: " + customer_id;
    }
}
