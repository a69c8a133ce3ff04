/*
 * Favorable records one like as a pair of ids, a customer and a topic, and moves that pair through
 * an Android parcel after the Model base fields.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 点赞
 */
public class Favorable extends Model {

    public static final Parcelable.Creator<Favorable> CREATOR = new Parcelable.Creator<Favorable>() {

        @Override
        public Favorable createFromParcel(Parcel source) {
            return new Favorable(source);
        }

        @Override
        public Favorable[] newArray(int size) {
            return new Favorable[size];
        }
    };

    public String customer_id;

    public String topic_id;

    /**
     * Sets only the two ids; Model base fields such as id stay unset until something else fills
     * them.
     */
    public Favorable(String customer_id, String topic_id) {
        this.customer_id = customer_id;
        this.topic_id = topic_id;
    }

    public Favorable() {
    }

    public Favorable(Parcel in) {
        super(in);

        customer_id = in.readString();
        topic_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(customer_id);
        dest.writeString(topic_id);
    }
}
