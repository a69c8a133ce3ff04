/*
 * Describes a bid: bidder and coin ids, golds, cash and comment kept as strings, three int flags,
 * and the bidder's Customer object. The Parcel constructor reads the Model base fields, then five
 * strings, three ints and the Customer, in the order writeToParcel writes them. CREATOR hands
 * parcels to that constructor.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 叫价详情
 */
public class Bid extends Model {

    public String customer_id;          // 叫价人
    
    public String coin_id;              // 叫价币种
    
    /**
     * golds and cash are strings rather than numbers, so they travel through writeString and any
     * arithmetic on them needs parsing by the caller.
     */
    public String golds;                // 叫价积分
    
    public String cash;                 // 叫价花费
    
    public String comment;              // 叫价说明
    
    public int state;                   // 叫价状态
    
    public int category;                // 公/私有
    
    public int negotiable;              // 支付业务费  0 ： 否  1：是
    
    public Customer customer;           // 叫价人


    public Bid() {}

    public Bid(Parcel in) {
        super(in);
        customer_id = in.readString();
        coin_id = in.readString();
        golds = in.readString();
        cash = in.readString();
        comment = in.readString();
        state = in.readInt();
        category = in.readInt();
        negotiable = in.readInt();
        // The nested Customer is last on both sides; its class loader lets the parcel locate
        // Customer.CREATOR.
        customer = in.readParcelable(Customer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeString(this.coin_id);
        dest.writeString(this.golds);
        dest.writeString(this.cash);
        dest.writeString(this.comment);
        dest.writeInt(this.state);
        dest.writeInt(this.category);
        dest.writeInt(this.negotiable);
        dest.writeParcelable(this.customer, flags);
    }

    public static final Parcelable.Creator<Bid> CREATOR = new Parcelable.Creator<Bid>() {
        @Override
        public Bid createFromParcel(Parcel source) {
            return new Bid(source);
        }

        @Override
        public Bid[] newArray(int size) {
            return new Bid[size];
        }
    };
}
