/*
 * Game describes one match: its category, owner, room, bet, wait and play tick limits, visibility
 * and bonus coin amount, and it moves these through an Android parcel after the Model base fields.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Game extends Model {
    public static final Parcelable.Creator<Game> CREATOR = new Parcelable.Creator<Game>() {
        public Game createFromParcel(Parcel source) {
            return new Game(source);
        }

        public Game[] newArray(int size) {
            return new Game[size];
        }
    };

    public Game() {
    }

    /**
     * Reads in writeToParcel's order: three strings, four ints, then the two bonus strings, so
     * moving any one read shifts every later value.
     */
    public Game(Parcel in) {
        super(in);

        game_category_id = in.readString();
        customer_id = in.readString();
        room_id = in.readString();
        bet = in.readInt();
        max_wait_tick = in.readInt();
        max_play_tick = in.readInt();
        visibility = in.readInt();
        bonus_coin_id = in.readString();
        bonus_glods=in.readString();
    }

    public String game_category_id;

    public String customer_id;

    public String room_id;

    public int bet;//押金

    public int max_wait_tick; //长轮询最大等待时间
    public int max_play_tick;

    public int visibility; //是否公开比赛

    public String bonus_coin_id;
    public String bonus_glods;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(game_category_id);
        dest.writeString(customer_id);
        dest.writeString(room_id);
        dest.writeInt(bet);
        dest.writeInt(max_wait_tick);
        dest.writeInt(max_play_tick);
        dest.writeInt(visibility);
        dest.writeString(bonus_coin_id);
        dest.writeString(bonus_glods);
    }

    @Override
    public String toString() {
        return "Game{" +
                "game_category_id='" + game_category_id + '\'' +
                ", customer_id='" + customer_id + '\'' +
                ", room_id='" + room_id + '\'' +
                ", bet=" + bet +
                '}';
    }
}
