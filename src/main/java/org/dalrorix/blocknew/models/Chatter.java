/*
 * Records one participant's chat-mining result for a day in a room: ids, golds, the day and the
 * total chats as strings, plus the nested Customer and Coin objects. writeToParcel writes the
 * Model base fields, six strings, then Customer and Coin. The Parcel constructor reads in that
 * order, and CREATOR delegates to it.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发言挖币
 */
public class Chatter extends Model {

    public String customer_id;              // 参与者 id
    
    public String room_id;                  // 直播间 id
    
    public String coin_id;                  // 币种 id
    
    public String golds;                    // 获得积分

    public String day;                      // 挖币的当天日期

    public String total_chats;              // 参与者当天的发言总数
    
    public Customer customer;               // 参与者
    
    public Coin coin;                       // 币种


    public Chatter() {}
    
    public Chatter(Parcel in) {
        super(in);
        customer_id = in.readString();
        room_id = in.readString();
        coin_id = in.readString();
        golds = in.readString();
        // day and total_chats stay strings; nothing here parses or checks them.
        day = in.readString();
        total_chats = in.readString();
        // Both nested objects come last, Customer before Coin, each read with its own class loader
        // so its CREATOR can be found.
        customer = in.readParcelable(Customer.class.getClassLoader());
        coin = in.readParcelable(Coin.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(customer_id);
        dest.writeString(room_id);
        dest.writeString(coin_id);
        dest.writeString(golds);
        dest.writeString(day);
        dest.writeString(total_chats);
        dest.writeParcelable(customer, flags);
        dest.writeParcelable(coin, flags);
    }

    public static final Parcelable.Creator<Chatter> CREATOR = new Parcelable.Creator<Chatter>() {
        @Override
        public Chatter createFromParcel(Parcel source) {
            return new Chatter(source);
        }

        @Override
        public Chatter[] newArray(int size) {
            return new Chatter[size];
        }
    };
}
