/*
 * Records one player's outcome in a game round: customer, game and round ids, bonus and result
 * ints, a long tick and a game_data string. It is sent as a Parcelable, with writeToParcel and the
 * Parcel constructor walking the same field order after the Model base.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

public class Result extends Model {
    public String customer_id;
    public String game_id;
    public String round_id;
    public int bonus;
    public int result;
    public long tick;
    public String game_data;

    public Result() {
    }

    public Result(Parcel in) {
        super(in);
        this.customer_id = in.readString();
        this.game_id = in.readString();
        this.round_id = in.readString();
        this.bonus = in.readInt();
        this.result = in.readInt();
        // tick is a long, so it must stay paired with writeLong; reading it with readInt would
        // shift every later field.
        this.tick = in.readLong();
        // game_data comes last on both sides, matching its position in writeToParcel.
        game_data = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.customer_id);
        parcel.writeString(this.game_id);
        parcel.writeString(this.round_id);
        parcel.writeInt(this.bonus);
        parcel.writeInt(this.result);
        parcel.writeLong(this.tick);
        parcel.writeString(this.game_data);
    }

    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel parcel) {
            return new Result(parcel);
        }

        @Override
        public Result[] newArray(int i) {
            return new Result[i];
        }
    };

    @Override
    public String toString() {
        // Shows the ids, bonus and result only; tick and game_data are not printed.
        return "Result{" +
                "customer_id='" + customer_id + '\'' +
                ", game_id='" + game_id + '\'' +
                ", round_id='" + round_id + '\'' +
                ", bonus=" + bonus +
                ", result=" + result + "}";
    }
}
