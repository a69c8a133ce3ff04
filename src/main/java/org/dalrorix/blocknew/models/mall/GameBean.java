/*
 * Groups a list of room entries and a list of H5 game entries, and parcels each one as a typed
 * Parcelable array after the base Model fields.
 */
package org.dalrorix.blocknew.models.mall;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dalrorix.blocknew.models.Model;

public class GameBean extends Model {

    public static final Parcelable.Creator<GameBean> CREATOR = new Parcelable.Creator<GameBean>() {
        @Override
        public GameBean createFromParcel(Parcel source) {
            return new GameBean(source);
        }

        @Override
        public GameBean[] newArray(int size) {
            return new GameBean[size];
        }
    };

    public List<GameHomeBean> room_list;

    public List<GameH5Bean> game_list;

    public GameBean() {
    }

    /**
     * readParcelableArray returns a Parcelable[], so Arrays.copyOf with a target array class turns
     * it into a typed array before it is wrapped in an ArrayList. For example, three rooms become
     * a GameHomeBean[3] and then a list of three. A null array leaves the list null.
     */
    public GameBean(Parcel in) {
        super(in);
        Parcelable[] parcelableHome = in.readParcelableArray(GameHomeBean.class.getClassLoader());
        //对于数据的处理。解析
        if (parcelableHome != null) {
            GameHomeBean[] demoParcels = Arrays.copyOf(parcelableHome, parcelableHome.length, GameHomeBean[].class);
            room_list = new ArrayList<>(Arrays.asList(demoParcels));
        }
        Parcelable[] parcelableH5 = in.readParcelableArray(GameH5Bean.class.getClassLoader());
        //对于数据的处理。解析
        if (parcelableH5 != null) {
            GameH5Bean[] demoParcels = Arrays.copyOf(parcelableH5, parcelableH5.length, GameH5Bean[].class);
            game_list = new ArrayList<>(Arrays.asList(demoParcels));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null list is written as a null array, which the Parcel constructor reads back as a
        // null list, so null and empty stay distinct after a round trip.
        dest.writeParcelableArray(room_list == null ? null : room_list.toArray(new GameHomeBean[room_list.size()]), flags);
        dest.writeParcelableArray(game_list == null ? null : game_list.toArray(new GameH5Bean[game_list.size()]), flags);
    }
}
