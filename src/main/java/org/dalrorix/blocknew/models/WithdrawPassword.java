/*
 * Bundles the customer id, new and old password, mobile number and code used for a withdrawal
 * password operation, and parcels them after the base Model fields.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

public class WithdrawPassword extends Model {

    public static final Parcelable.Creator<WithdrawPassword> CREATOR = new Parcelable.Creator<WithdrawPassword>() {
        @Override
        public WithdrawPassword createFromParcel(Parcel source) {
            return new WithdrawPassword(source);
        }

        @Override
        public WithdrawPassword[] newArray(int size) {
            return new WithdrawPassword[size];
        }
    };

    public String customer_id;

    public String password;

    public String mobile;

    public String old_password;

    public String code;

    public WithdrawPassword() {
    }

    /**
     * Read order mirrors writeToParcel: customer_id, password, mobile, old_password, code. Any
     * field left unset by the writer comes back null.
     */
    public WithdrawPassword(Parcel in) {
        super(in);
        this.customer_id = in.readString();
        this.password = in.readString();
        this.mobile = in.readString();
        this.old_password = in.readString();
        this.code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeString(this.password);
        dest.writeString(this.mobile);
        dest.writeString(this.old_password);
        dest.writeString(this.code);
    }
}
