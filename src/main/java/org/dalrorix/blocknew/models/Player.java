/*
 * Game player model holding a ranking, win and loss counts, a bonus, an automatic setting and the
 * nested customer. The Parcel carries the Model base fields, then customer_id, game_id,
 * total_wins, total_loses and bonus, then the customer, and both sides must keep that order.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

public class Player extends Model {
    public int ranking; //排名
    public String customer_id; // 玩家 id

    public String game_id; // 游戏 id

    public int total_wins; // 胜利场次

    public int total_loses; // 失败场次

    public int bonus; // 奖励金币

    public int automatic; //自动下注

    public Customer customer; // 客户信息

    public Player() { super(); }

    public Player(Parcel in) {
        super(in);
        this.customer_id = in.readString();
        this.game_id = in.readString();
        this.total_wins = in.readInt();
        this.total_loses = in.readInt();
        this.bonus = in.readInt();
        this.customer = in.readParcelable(Player.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeString(this.game_id);
        dest.writeInt(this.total_wins);
        dest.writeInt(this.total_loses);
        dest.writeInt(this.bonus);
        dest.writeParcelable(this.customer, flags);
    }

    public static final Creator<Player> CREATOR = new Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel source) {
            return new Player(source);
        }

        @Override
        public Player[] newArray(int size) {
            return new Player[size];
        }
    };

    /**
     * Leaves out ranking, automatic, the base fields and the customer; a player with three wins,
     * one loss and a bonus of 20 prints as Player{customer_id='c1', game_id='g1', total_wins=3,
     * total_loses=1, bonus=20}.
     */
    @Override
    public String toString() {
        return "Player{" +
                "customer_id='" + customer_id + '\'' +
                ", game_id='" + game_id + '\'' +
                ", total_wins=" + total_wins +
                ", total_loses=" + total_loses +
                ", bonus=" + bonus +
                '}';
    }

    /**
     * Only ranking has accessors; the other fields are read and written directly.
     */
    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }
}
