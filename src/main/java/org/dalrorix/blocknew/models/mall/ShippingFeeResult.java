/*
 * Parcelable result of a shipping-fee quote for one goods id. The Parcel constructor and
 * writeToParcel handle the Model fields first and then goods_id and the fee string in the same
 * order.
 */
package org.dalrorix.blocknew.models.mall;

import android.os.Parcel;
import android.os.Parcelable;

import org.dalrorix.blocknew.models.Model;

public class ShippingFeeResult extends Model {

    public String goods_id;
    public String shipping_fee;


    public ShippingFeeResult() {
        super();
    }

    public ShippingFeeResult(Parcel in) {
        super(in);

        goods_id = in.readString();
        // The fee stays a string, matching Order's shipping_fee.
        shipping_fee = in.readString();
    }

    public static final Parcelable.Creator<ShippingFeeResult> CREATOR		= new Parcelable.Creator<ShippingFeeResult>() {

        public ShippingFeeResult createFromParcel(Parcel in)	{ return new ShippingFeeResult(in); }
        public ShippingFeeResult[] newArray(int size) 	    	{ return new ShippingFeeResult[size]; }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(goods_id);
        dest.writeString(shipping_fee);
    }

}
