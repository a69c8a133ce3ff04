/*
 * Gift holds a customer_id, receiver_id and topic_id with an int golds amount, moves those fields
 * through an Android parcel after the Model base fields, and createGift builds one from its
 * arguments and hands it to the shared BlockNewApi instance through save_new.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Observable;

import org.dalrorix.blocknew.BlockNewApi;

/**
 * 礼物
 */

public class Gift extends Model {

    public static final Parcelable.Creator<Gift> CREATOR = new Parcelable.Creator<Gift>() {
        public Gift createFromParcel(Parcel source) {
            return new Gift(source);
        }

        public Gift[] newArray(int size) {
            return new Gift[size];
        }
    };

    public String customer_id;

    public String receiver_id;

    public String topic_id;

    /**
     * Unlike the string golds in the other models, this amount is an int and is parceled with
     * writeInt and readInt.
     */
    public int golds;

    public Gift(String customer_id, String receiver_id, String topic_id, int golds) {
        this.customer_id = customer_id;
        this.receiver_id = receiver_id;
        this.topic_id = topic_id;
        this.golds = golds;
    }

    public Gift() {
    }

    public Gift(Parcel in) {
        super(in);
        customer_id = in.readString();
        receiver_id = in.readString();
        topic_id = in.readString();
        golds = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(customer_id);
        dest.writeString(receiver_id);
        dest.writeString(topic_id);
        dest.writeInt(golds);
    }

    /**
     * Only the four constructor fields are set; the returned Observable is the one save_new gives
     * for this gift.
     */
    public static Observable<Gift> createGift(String customerId, String receiverId, String topicId, int golds) {
        Gift gift = new Gift(customerId, receiverId, topicId, golds);
        return BlockNewApi.getInstance().save_new(gift);
    }

}
