/*
 * Records one bet: who bet, whether it was automatic, the game, the golds amount, and the betting
 * Customer object. Parcelling writes the Model base fields, then the scalars, then the nested
 * Customer through its own writeToParcel. The Parcel constructor reads these back in the same
 * order, and CREATOR delegates to it.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 积分下注历史记录
 */
public class Bet extends Model {


    public String customer_id;      // 下注人id
    
    public int automatic;           // 是否自动叫价  0 ： 否  1：是
    
    public String game_id;          // 游戏id
    
    public int golds;               // 所叫积分
    
    public Customer customer;       // 下注人


    public Bet() {}
    
    public Bet(Parcel in) {
        super(in);
        this.customer_id = in.readString();
        this.automatic = in.readInt();
        this.game_id = in.readString();
        this.golds = in.readInt();
        // Customer's class loader lets the parcel find Customer.CREATOR to rebuild the nested
        // object; it stays last to match writeToParcel.
        this.customer = in.readParcelable(Customer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeInt(this.automatic);
        dest.writeString(this.game_id);
        dest.writeInt(this.golds);
        dest.writeParcelable(this.customer, flags);
    }

    public static final Parcelable.Creator<Bet> CREATOR = new Parcelable.Creator<Bet>() {
        @Override
        public Bet createFromParcel(Parcel source) {
            return new Bet(source);
        }

        @Override
        public Bet[] newArray(int size) {
            return new Bet[size];
        }
    };
}
