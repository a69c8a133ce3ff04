/*
 * Holds the state of one game round: its game id, number, start time, tick and max_tick, bonus, a
 * JSON game_data string, winner, state, right, wrong and bet totals, and a result string. It
 * travels as a Parcelable through CREATOR and turns game_data into a GameData with Gson on demand.
 * getRoundInfo copies it into a plain RoundInfo for one viewer once the round ends. Besides the
 * public fields it offers ordinary getters and setters.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Date;

public class Round extends Model {
    /**
     * Not written to or read from the Parcel, so a copy rebuilt through CREATOR always has it
     * false.
     */
    public boolean isResultInformation = false;
    public String game_id;
    public int round;
    public Date start_time;
    public int tick;
    public int bonus;
    public String game_data;
    public String win_customer_id;
    public int state;
    public int total_rights;
    public int total_wrongs;
    public String result;
    public int total_bets;
    public int max_tick;

    public Round() {
    }

    public Round(Parcel in) {
        super(in);
        this.game_id = in.readString();
        this.round = in.readInt();
        // start_time goes through Serializable, which Date implements, and a null date round-trips
        // as null.
        this.start_time = (Date) in.readSerializable();
        this.bonus = in.readInt();
        this.win_customer_id = in.readString();
        this.state = in.readInt();
        this.game_data = in.readString();

        // tick is read after game_data because writeToParcel writes it there, not in field
        // declaration order.
        this.tick = in.readInt();

        this.total_rights = in.readInt();
        this.total_wrongs = in.readInt();
        this.result = in.readString();
        this.total_bets = in.readInt();
        this.max_tick = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.game_id);
        parcel.writeInt(this.round);
        parcel.writeSerializable(this.start_time);
        parcel.writeInt(this.bonus);
        parcel.writeString(this.win_customer_id);
        parcel.writeInt(this.state);
        parcel.writeString(this.game_data);

        parcel.writeInt(this.tick);
        parcel.writeInt(this.total_rights);
        parcel.writeInt(this.total_wrongs);
        parcel.writeString(this.result);
        parcel.writeInt(this.total_bets);
        parcel.writeInt(this.max_tick);
    }

    public static final Creator<Round> CREATOR = new Creator<Round>() {
        @Override
        public Round createFromParcel(Parcel parcel) {
            return new Round(parcel);
        }

        @Override
        public Round[] newArray(int i) {
            return new Round[i];
        }
    };

    /**
     * Parses game_data with a new Gson on each call, so each call returns a fresh object and later
     * edits to it do not change game_data. Null or empty game_data gives an empty GameData instead
     * of null, and malformed JSON makes Gson throw JsonSyntaxException.
     */
    public GameData getGameData() {
        if (!TextUtils.isEmpty(game_data)) {
            Gson gson = new Gson();
            return gson.fromJson(game_data, GameData.class);
        } else {
            return new GameData();
        }
    }

    /**
     * Plain accessors over the public fields, with no checks or side effects.
     */
    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public Date getStart_time() {
        return start_time;
    }

    public void setStart_time(Date start_time) {
        this.start_time = start_time;
    }

    public int getTick() {
        return tick;
    }

    public void setTick(int tick) {
        this.tick = tick;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public String getGame_data() {
        return game_data;
    }

    public void setGame_data(String game_data) {
        this.game_data = game_data;
    }

    public String getWin_customer_id() {
        return win_customer_id;
    }

    public void setWin_customer_id(String win_customer_id) {
        this.win_customer_id = win_customer_id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTotal_rights() {
        return total_rights;
    }

    public void setTotal_rights(int total_rights) {
        this.total_rights = total_rights;
    }

    public int getTotal_wrongs() {
        return total_wrongs;
    }

    public void setTotal_wrongs(int total_wrongs) {
        this.total_wrongs = total_wrongs;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getTotal_bets() {
        return total_bets;
    }

    public void setTotal_bets(int total_bets) {
        this.total_bets = total_bets;
    }

    public int getMax_tick() {
        return max_tick;
    }

    public void setMax_tick(int max_tick) {
        this.max_tick = max_tick;
    }

    /**
     * This round as one player sees it when it ends: its fields, with result telling in two parts
     * (split at "，") whether that player won it and the reward they have won in all.
     */
    public RoundInfo getRoundInfo(String customerId, long goldAmount) {
        // Copies every field that RoundInfo has. start_time and isResultInformation have no
        // counterpart and are dropped, and result is rebuilt below rather than copied.
        RoundInfo info = new RoundInfo();
        info.game_id = game_id;
        info.round = round;
        info.tick = tick;
        info.bonus = bonus;
        info.game_data = game_data;
        info.win_customer_id = win_customer_id;
        info.state = state;
        info.total_rights = total_rights;
        info.total_wrongs = total_wrongs;
        info.total_bets = total_bets;
        info.max_tick = max_tick;
        // A null customerId never matches. With customerId "c1", win_customer_id "c1" and
        // goldAmount 200, the winning text is followed by the separator and 200; with
        // win_customer_id "c2", the round-ended text is used with the same suffix.
        info.result = (customerId != null && customerId.equals(win_customer_id) ? "恭喜你赢得本轮" : "本轮已结束") + "，累计奖励 " + goldAmount;
        return info;
    }
}
