/*
 * Holds the figures of one game result (this round's and total win counts, best win, win rate,
 * unit, answer and award strings) and copies them through Android parcels. Its Parcel constructor
 * and writeToParcel both start with the Model base fields, then handle the six ints before the
 * three strings, in identical order.
 */
package org.dalrorix.blocknew.models.mall;

import android.os.Parcel;
import android.os.Parcelable;

import org.dalrorix.blocknew.models.Model;

public class GameRecordBean extends Model {

    public int this_win_number;
    public int this_win_times;
    public int this_answer_number;

    public int total_win_number;
    public int best_win_number;
    public int this_win_rate;
    public String unit;

    public String answer_right;
    public String platform_award;

    public GameRecordBean() {
    }

    /**
     * Each read must match a write at the same position; a mismatch shifts every later value and
     * mixes ints with strings.
     */
    public GameRecordBean(Parcel in) {
        super(in);
        this_win_number = in.readInt();
        this_win_times = in.readInt();
        this_answer_number = in.readInt();
        total_win_number = in.readInt();
        best_win_number = in.readInt();
        this_win_rate = in.readInt();
        unit = in.readString();
        answer_right = in.readString();
        platform_award = in.readString();
    }

    /**
     * CREATOR is the entry point Android uses to rebuild instances and typed arrays of this class
     * from a parcel.
     */
    public static final Parcelable.Creator<GameRecordBean> CREATOR = new Parcelable.Creator<GameRecordBean>() {

        @Override
        public GameRecordBean createFromParcel(Parcel source) {
            return new GameRecordBean(source);
        }

        @Override
        public GameRecordBean[] newArray(int size) {
            return new GameRecordBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this_win_number);
        dest.writeInt(this_win_times);
        dest.writeInt(this_answer_number);
        dest.writeInt(total_win_number);
        dest.writeInt(best_win_number);
        dest.writeInt(this_win_rate);
        dest.writeString(unit);
        dest.writeString(answer_right);
        dest.writeString(platform_award);
    }
}
