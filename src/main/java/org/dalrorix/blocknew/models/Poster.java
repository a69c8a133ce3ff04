/*
 * Model for a post tied to a customer, a room and a coin, holding a coin total, an amount per view
 * and the amount already taken, with the room and coin nested. It is parceled as the Model base
 * fields, six strings, three longs, the int state, and then room and coin.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

public class Poster extends Model {

    public String customer_id; // 所属客户 id

    public String room_id; // 所属房间 id

    public String url; // URL

    public String title; // 标题

    public String media; // 视频或图片 URL

    public String coin_id; // 哪个币

    /**
     * All three amounts are parceled with writeLong in this order, after coin_id and before state;
     * the Parcel constructor must read them in the same order.
     */
    public long coins; // 总额

    public long coins_each_view; // 单次点击总额

    public long taken_coins; // 已领取金额

    public int state; // 0 等待确认 1 执行中 2 暂停 3 终止

    public Room room; // 所属房间信息

    public Coin coin; // 所属币信息

    public Poster() { super(); }

    public Poster(Parcel in) {
        super(in);
        this.customer_id = in.readString();
        this.room_id = in.readString();
        this.url = in.readString();
        this.title = in.readString();
        this.media = in.readString();
        this.coin_id = in.readString();
        this.coins = in.readLong();
        this.coins_each_view = in.readLong();
        this.taken_coins = in.readLong();
        this.state = in.readInt();
        // room and coin may be null; writeParcelable writes a null marker and readParcelable
        // returns null for it.
        this.room = in.readParcelable(Room.class.getClassLoader());
        this.coin = in.readParcelable(Coin.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeString(this.room_id);
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.media);
        dest.writeString(this.coin_id);
        dest.writeLong(this.coins);
        dest.writeLong(this.coins_each_view);
        dest.writeLong(this.taken_coins);
        dest.writeInt(this.state);
        dest.writeParcelable(this.room, flags);
        dest.writeParcelable(this.coin, flags);
    }

    public static final Creator<Poster> CREATOR = new Creator<Poster>() {
        @Override
        public Poster createFromParcel(Parcel source) {
            return new Poster(source);
        }

        @Override
        public Poster[] newArray(int size) {
            return new Poster[size];
        }
    };
}
