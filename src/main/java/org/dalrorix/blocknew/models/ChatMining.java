/*
 * Holds display data for chat mining: an icon, a name, a held amount and a coin gain, all kept as
 * strings. Parcelling writes the Model base fields and then these four strings, and the Parcel
 * constructor reads them back in the same order. CREATOR uses that constructor.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发言 mining
 */
public class ChatMining extends Model {
    
    public String icon;
    
    public String name;
    
    public String count;            // 持有量
    
    public String coinCount;        // 币种收益


    public ChatMining() {}

    /**
     * All four fields are strings, so a reorder here would not fail loudly but would silently swap
     * values between fields.
     */
    public ChatMining(Parcel in) {
        super(in);
        this.icon = in.readString();
        this.name = in.readString();
        this.count = in.readString();
        this.coinCount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeString(this.count);
        dest.writeString(this.coinCount);
    }

    public static final Parcelable.Creator<ChatMining> CREATOR = new Parcelable.Creator<ChatMining>() {
        @Override
        public ChatMining createFromParcel(Parcel source) {
            return new ChatMining(source);
        }

        @Override
        public ChatMining[] newArray(int size) {
            return new ChatMining[size];
        }
    };
}
