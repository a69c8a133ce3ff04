/*
 * Carries the result of an activity order, an order serial and a success value kept as a string,
 * and parcels them after the base Model fields.
 */
package org.dalrorix.blocknew.models.mall;

import android.os.Parcel;
import android.os.Parcelable;

import org.dalrorix.blocknew.models.Model;

public class ActivityOrderResult extends Model {

    public static final Parcelable.Creator<ActivityOrderResult> CREATOR = new Parcelable.Creator<ActivityOrderResult>() {
        @Override
        public ActivityOrderResult createFromParcel(Parcel source) {
            return new ActivityOrderResult(source);
        }

        @Override
        public ActivityOrderResult[] newArray(int size) {
            return new ActivityOrderResult[size];
        }
    };

    public ActivityOrderResult() {
    }

    /**
     * Reads order_sn and then success, the same order writeToParcel uses. The fields are declared
     * further down but are filled here like any other.
     */
    public ActivityOrderResult(Parcel in) {
        super(in);
        this.order_sn = in.readString();
        this.success = in.readString();
    }


    public String order_sn;
    public String success;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.order_sn);
        dest.writeString(this.success);
    }

    /**
     * Includes the inherited id alongside the two result fields for log output.
     */
    @Override
    public String toString() {
        return "id: " + id + ", order_sn: " + order_sn + ", success: " + success;
    }
}
