/*
 * Stores a certificate's owner id, signer name and signature image URL, and serializes them
 * through a Parcel after the Model base fields. The Parcel constructor reads customer_id, name and
 * handwritten_url in the order writeToParcel writes them, and CREATOR uses that constructor.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 修行证书
 */
public class Certificate extends Model{


    public String customer_id;          // 用户id
    
    public String name;                 // 签名人
    
    public String handwritten_url;      // 签名图片


    public Certificate() {}
    
    /**
     * Three string reads; any field added to writeToParcel needs a read at the same position here.
     */
    public Certificate(Parcel in){
        super(in);
        customer_id = in.readString();
        name = in.readString();
        handwritten_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(customer_id);
        dest.writeString(name);
        dest.writeString(handwritten_url);
    }
    
    public static final Parcelable.Creator<Certificate> CREATOR = new Parcelable.Creator<Certificate>() {
        @Override
        public Certificate createFromParcel(Parcel source) {
            return new Certificate(source);
        }

        @Override
        public Certificate[] newArray(int size) {
            return new Certificate[size];
        }
    };
    
}
