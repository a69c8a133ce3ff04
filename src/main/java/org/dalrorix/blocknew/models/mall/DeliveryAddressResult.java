/*
 * Wraps an address-list response with a success value and parcels both after the base Model
 * fields.
 */
package org.dalrorix.blocknew.models.mall;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.dalrorix.blocknew.models.Model;

public class DeliveryAddressResult extends Model {

    public static final Parcelable.Creator<DeliveryAddressResult> CREATOR = new Parcelable.Creator<DeliveryAddressResult>() {
        @Override
        public DeliveryAddressResult createFromParcel(Parcel source) {
            return new DeliveryAddressResult(source);
        }

        @Override
        public DeliveryAddressResult[] newArray(int size) {
            return new DeliveryAddressResult[size];
        }
    };

    public DeliveryAddressResult() {
    }

    /**
     * address_info is read with DeliveryAddress's class loader so each element's CREATOR resolves;
     * this mirrors writeList in writeToParcel.
     */
    public DeliveryAddressResult(Parcel in) {
        super(in);
        this.success = in.readString();
        this.address_info = in.readArrayList(DeliveryAddress.class.getClassLoader());
    }


    public String success;
    public ArrayList<DeliveryAddress> address_info;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.success);
        dest.writeList(this.address_info);
    }

    /**
     * Leaves out the address list and logs only id and success.
     */
    @Override
    public String toString() {
        return "id: " + id + ", success: " + success;
    }
}
