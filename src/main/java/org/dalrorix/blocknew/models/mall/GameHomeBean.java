/*
 * Carries the settings of one game room (bet, player count, tick limit, unit, room id, display
 * name, category, advertisement and background image) and moves them across Android parcels. The
 * Parcel constructor and writeToParcel both handle the base Model fields first and then these nine
 * fields in exactly the same order; CREATOR routes unparceling through that constructor.
 */
package org.dalrorix.blocknew.models.mall;

import android.os.Parcel;
import android.os.Parcelable;

import org.dalrorix.blocknew.models.Model;

public class GameHomeBean extends Model {

    public String game_category_id;
    public int bet;
    public int player_number;
    public int max_play_tick;
    public String unit;
    public String room_id;
    public String name;
    public String advertisement;
    public String background_image;

    public GameHomeBean() {}

    /**
     * Reads in the order writeToParcel writes, which differs from the declaration order because
     * game_category_id comes after name; a new field must be added at the same position in both
     * methods.
     */
    public GameHomeBean(Parcel in) {
        super(in);
        bet = in.readInt();
        player_number = in.readInt();
        max_play_tick = in.readInt();
        unit = in.readString();
        room_id = in.readString();
        name = in.readString();
        game_category_id = in.readString();
        advertisement = in.readString();
        background_image = in.readString();
    }

    public static final Parcelable.Creator<GameHomeBean> CREATOR = new Parcelable.Creator<GameHomeBean>() {

        @Override
        public GameHomeBean createFromParcel(Parcel source) {
            return new GameHomeBean(source);
        }

        @Override
        public GameHomeBean[] newArray(int size) {
            return new GameHomeBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(bet);
        dest.writeInt(player_number);
        dest.writeInt(max_play_tick);
        dest.writeString(unit);
        dest.writeString(room_id);
        dest.writeString(name);
        dest.writeString(game_category_id);
        dest.writeString(advertisement);
        dest.writeString(background_image);
    }
}
