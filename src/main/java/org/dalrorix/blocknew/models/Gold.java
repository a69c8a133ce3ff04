/*
 * Ledger entry model that travels between Android components as a Parcel: the Model base fields go
 * first, then the fields below in declaration order, with the nested customer last. The Parcel
 * constructor and writeToParcel must list the same fields in the same order and with the same
 * types, because a Parcel stores no field names.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

public class Gold extends Model {

    public String customer_id; // 客户 id

    public String entity_type; // 哪个实体

    public String entity_id; // 哪个实体 id

    public String comment; // 哪个简单说明

    /**
     * Held as a long and parceled with writeLong, while balance is an int parceled with writeInt;
     * changing either type means changing both the read call and the write call.
     */
    public long gold; // 金额

    public int balance; // 余额

    public int state; // 状态 0 待确定 1 记账 2 转账 3 领取 9 完成

    public String coin_id; // 哪个币

    public Customer customer; // 客户信息

    public Gold() { super(); }

    public Gold(Parcel in) {
        super(in);
        this.customer_id = in.readString();
        this.entity_type = in.readString();
        this.entity_id = in.readString();
        this.comment = in.readString();
        this.gold = in.readLong();
        this.balance = in.readInt();
        this.state = in.readInt();
        this.coin_id = in.readString();
        this.customer = in.readParcelable(Customer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeString(this.entity_type);
        dest.writeString(this.entity_id);
        dest.writeString(this.comment);
        dest.writeLong(this.gold);
        dest.writeInt(this.balance);
        dest.writeInt(this.state);
        dest.writeString(this.coin_id);
        dest.writeParcelable(this.customer, flags);
    }

    public static final Creator<Gold> CREATOR = new Creator<Gold>() {
        @Override
        public Gold createFromParcel(Parcel source) {
            return new Gold(source);
        }

        @Override
        public Gold[] newArray(int size) {
            return new Gold[size];
        }
    };
}
