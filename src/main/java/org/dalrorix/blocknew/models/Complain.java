/*
 * Carries a complaint: complainant, target entity id and type, room id, and int category and
 * state. Parcelling writes the Model base fields, four strings and two ints. The Parcel
 * constructor reads them in that order, and CREATOR delegates to it.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 举报
 */
public class Complain extends Model {


    public String customer_id;          // 举报id

    public String entity_id;            // 举报条目id

    /**
     * Defaults to "Customer" only for objects built with the no-argument constructor; the Parcel
     * constructor overwrites it with whatever was written, null included.
     */
    public String entity_type = "Customer";         // 举报类型

    public String room_id;              // 举报的房间id

    public int category;                // 投诉分类

    public int state;                   // 状态 0:投诉成功 1:处理中 2:投诉无效

    public Complain() {
    }

    public Complain(Parcel in) {
        super(in);
        this.customer_id = in.readString();
        this.entity_id = in.readString();
        this.entity_type = in.readString();
        this.room_id = in.readString();
        this.category = in.readInt();
        this.state = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(customer_id);
        dest.writeString(entity_id);
        dest.writeString(entity_type);
        dest.writeString(room_id);
        dest.writeInt(category);
        dest.writeInt(state);
    }

    public static final Parcelable.Creator<Complain> CREATOR = new Parcelable.Creator<Complain>() {
        @Override
        public Complain createFromParcel(Parcel source) {
            return new Complain(source);
        }

        @Override
        public Complain[] newArray(int size) {
            return new Complain[size];
        }
    };
}
