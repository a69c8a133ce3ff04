/*
 * Carries an audit entry made of a customer id and four int fields, and serializes it through a
 * Parcel. The Parcel constructor reads the Model base fields first, then customer_id, operation,
 * coins, claimed and resul, matching writeToParcel's write order. CREATOR builds instances from a
 * parcel through that constructor.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 审计
 */
public class Audit extends Model {

    public String customer_id;          // 审计人 id
    
    public int operation;               // 操作
    
    public int coins;
    
    public int claimed;
    
    public int resul;


    /**
     * All ints start at 0 and customer_id at null until the caller sets them.
     */
    public Audit() {}
    
    public Audit(Parcel in) {
        super(in);
        customer_id = in.readString();
        operation = in.readInt();
        coins = in.readInt();
        claimed = in.readInt();
        resul = in.readInt();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeInt(this.operation);
        dest.writeInt(this.coins);
        dest.writeInt(this.claimed);
        dest.writeInt(this.resul);
    }

    public static final Parcelable.Creator<Audit> CREATOR = new Parcelable.Creator<Audit>() {
        @Override
        public Audit createFromParcel(Parcel source) {
            return new Audit(source);
        }

        @Override
        public Audit[] newArray(int size) {
            return new Audit[size];
        }
    };
}
