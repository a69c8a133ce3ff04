/*
 * Carries the server's answer after an order is placed (serial number, amounts, payment status,
 * order type, message and unit) and makes it Parcelable. The Parcel constructor reads the Model
 * fields through super and then these fields in the same sequence writeToParcel writes them, so
 * the two must change together.
 */
package org.dalrorix.blocknew.models.mall;

import android.os.Parcel;
import android.os.Parcelable;

import org.dalrorix.blocknew.models.Model;

public class OrderResult extends Model {

    public String order_sn;
    public String order_integral;
    public String order_amount;
    public int integral_pay_status;
    public int goods_type;

    public String message;
    public String unit;


    public OrderResult() {
        super();
    }

    public OrderResult(Parcel in) {
        super(in);

        order_sn = in.readString();
        // order_amount comes before order_integral here, matching writeToParcel rather than the
        // field declaration order.
        order_amount = in.readString();
        order_integral = in.readString();
        integral_pay_status = in.readInt();
        goods_type = in.readInt();
        message = in.readString();
        unit = in.readString();
    }

    public static final Parcelable.Creator<OrderResult> CREATOR		= new Parcelable.Creator<OrderResult>() {

        public OrderResult createFromParcel(Parcel in)	{ return new OrderResult(in); }
        public OrderResult[] newArray(int size) 		{ return new OrderResult[size]; }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(order_sn);
        dest.writeString(order_amount);
        dest.writeString(order_integral);
        dest.writeInt(integral_pay_status);
        dest.writeInt(goods_type);

        dest.writeString(message);
        dest.writeString(unit);
    }

    @Override
    public String toString() {
        String description = "id: " + id
                + ", order_sn: " + order_sn
                + ", order_integral: " + order_integral
                + ", order_amount: " + order_amount;
        return description;
    }

    public String getUnit() {
        // Replaces only a null unit with the fixed default label, as Order.getUnit does.
        return (unit == null) ? "牛刀" : unit;
    }

}
