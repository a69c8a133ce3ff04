/*
 * Describes one H5 game entry: url, name, logo, score, type name, player count and description,
 * all kept as strings. It parcels them after the base Model fields.
 */
package org.dalrorix.blocknew.models.mall;

import android.os.Parcel;
import android.os.Parcelable;

import org.dalrorix.blocknew.models.Model;

public class GameH5Bean extends Model {

    public static final Parcelable.Creator<GameH5Bean> CREATOR = new Parcelable.Creator<GameH5Bean>() {
        @Override
        public GameH5Bean createFromParcel(Parcel source) {
            return new GameH5Bean(source);
        }

        @Override
        public GameH5Bean[] newArray(int size) {
            return new GameH5Bean[size];
        }
    };

    public String url;

    public String name;

    public String logo;

    public String score;

    public String type_name;

    public String player_number;

    public String describe;

    public GameH5Bean() {
    }

    /**
     * Reads the seven strings in the order writeToParcel writes them. score and player_number are
     * strings here, so no number parsing happens in this class.
     */
    public GameH5Bean(Parcel in) {
        super(in);
        this.url = in.readString();
        this.name = in.readString();
        this.logo = in.readString();
        this.score = in.readString();
        this.type_name = in.readString();
        this.player_number = in.readString();
        this.describe = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.url);
        dest.writeString(this.name);
        dest.writeString(this.logo);
        dest.writeString(this.score);
        dest.writeString(this.type_name);
        dest.writeString(this.player_number);
        dest.writeString(this.describe);
    }
}
