/*
 * Stores one delivery address of a customer: contact name, mobile, region code and text, details,
 * and a default flag. It parcels these after the base Model fields. DeliveryAddressManager treats
 * an empty name as a blank placeholder and compares entries by address_details.
 */
package org.dalrorix.blocknew.models.mall;

import android.os.Parcel;
import android.os.Parcelable;

import org.dalrorix.blocknew.models.Model;

public class DeliveryAddress extends Model {
    public static final Parcelable.Creator<DeliveryAddress> CREATOR = new Parcelable.Creator<DeliveryAddress>() {
        @Override
        public DeliveryAddress createFromParcel(Parcel source) {
            return new DeliveryAddress(source);
        }

        @Override
        public DeliveryAddress[] newArray(int size) {
            return new DeliveryAddress[size];
        }
    };

    public String customer_id;
    public String name;
    public String mobile;
    public String address_code;
    public String address_region;
    public String address_details;
    /**
     * 1 marks the default entry and 0 any other; DeliveryAddressManager.getDefault looks for
     * exactly 1.
     */
    public int isDefault;

    public DeliveryAddress() {
    }

    /**
     * Reads six strings, then isDefault as an int, in the order writeToParcel uses.
     */
    public DeliveryAddress(Parcel in) {
        super(in);
        this.customer_id = in.readString();
        this.name = in.readString();
        this.mobile = in.readString();
        this.address_code = in.readString();
        this.address_region = in.readString();
        this.address_details = in.readString();
        this.isDefault = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeString(this.address_code);
        dest.writeString(this.address_region);
        dest.writeString(this.address_details);
        dest.writeInt(this.isDefault);
    }

    /**
     * Lists every field, including the inherited id, for log output.
     */
    @Override
    public String toString() {
        return "id: " + id + ", customer_id: " + customer_id + ", name: " + name + ", mobile: " + mobile + ", address_code: " + address_code + ", address_region: " + address_region + ", address_details: " + address_details + ", isDefault: " + isDefault;
    }
}
