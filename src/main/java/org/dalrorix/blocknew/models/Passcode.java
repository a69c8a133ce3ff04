/*
 * Model for a one-time-password setup that carries its owner's customer id, a token, a QR code URL
 * and a secret. It can be created empty, for an owner, as a copy, or from a Parcel whose layout is
 * the Model base fields followed by these four strings in declaration order.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

public class Passcode extends Model {
    public String customer_id; // OTP 所属用户
    public String token; // OTP Token
    public String qr_url; // QRCode 转换的 URL
    public String secret; // OTP Secret

    public Passcode() { super(); }

    public Passcode(String customer_id) {
        super();
        this.customer_id = customer_id;
    }

    /**
     * Copies the base fields through Model's copy constructor and then the four strings; the
     * source must not be null.
     */
    public Passcode(Passcode passcode) {
        super(passcode);
        this.customer_id = passcode.customer_id;
        this.token = passcode.token;
        this.qr_url = passcode.qr_url;
        this.secret = passcode.secret;
    }

    public Passcode(Parcel in) {
        super(in);
        this.customer_id = in.readString();
        this.token = in.readString();
        this.qr_url = in.readString();
        this.secret = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeString(this.token);
        dest.writeString(this.qr_url);
        dest.writeString(this.secret);
    }

    public static final Creator<Passcode> CREATOR = new Creator<Passcode>() {
        @Override
        public Passcode createFromParcel(Parcel source) {
            return new Passcode(source);
        }

        @Override
        public Passcode[] newArray(int size) {
            return new Passcode[size];
        }
    };
}
