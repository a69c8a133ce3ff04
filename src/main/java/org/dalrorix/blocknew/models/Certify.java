/*
 * Holds a certification request that links a customer to an entity by type and id, with an int
 * state. It round-trips through a Parcel as the Model base fields, then customer_id, entity_type,
 * entity_id and state. The Parcel constructor reads them in the same order writeToParcel writes
 * them, and CREATOR delegates to that constructor.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 认证
 */
public class Certify extends Model {
    
    public String customer_id;      // 认证人 id
    
    public String entity_type;      // 认证类型
    
    public String entity_id;        // 认证条目的id
    
    public int state;               // 状态  0： 拒绝  1： 允许

    /**
     * state starts at 0 here, the value the field comment marks as refused.
     */
    public Certify() {}

    public Certify(Parcel in) {
        super(in);
        this.customer_id = in.readString();
        this.entity_type = in.readString();
        this.entity_id = in.readString();
        this.state = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeString(this.entity_type);
        dest.writeString(this.entity_id);
        dest.writeInt(this.state);
    }

    public static final Parcelable.Creator<Certify> CREATOR = new Parcelable.Creator<Certify>() {
        @Override
        public Certify createFromParcel(Parcel source) {
            return new Certify(source);
        }

        @Override
        public Certify[] newArray(int size) {
            return new Certify[size];
        }
    };
}
