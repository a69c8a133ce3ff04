/*
 * Models a chat message in a room: string ids, content, a media id, an int value, and the sender
 * Customer and attached Media objects. writeToParcel writes the Model base fields, four strings,
 * the int, then Customer and Media. The Parcel constructor reads them back in that order, and
 * CREATOR delegates to it.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Chat extends Model {

    public String room_id;
    public String customer_id;
    public String content;
    public String media_id;

    public int value;

    public Customer customer;
    public Media media;

    public Chat() {}
    
    public Chat(Parcel in) {
        super(in);
        this.room_id = in.readString();
        this.customer_id = in.readString();
        this.content = in.readString();
        this.media_id = in.readString();
        this.value = in.readInt();
        // Customer is read before Media because writeToParcel writes it first; swapping the order
        // on only one side breaks unparcelling.
        this.customer = in.readParcelable(Customer.class.getClassLoader());
        this.media = in.readParcelable(Media.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.room_id);
        dest.writeString(this.customer_id);
        dest.writeString(this.content);
        dest.writeString(this.media_id);
        dest.writeInt(this.value);
        dest.writeParcelable(this.customer, flags);
        dest.writeParcelable(this.media, flags);
    }

    public static final Parcelable.Creator<Chat> CREATOR = new Parcelable.Creator<Chat>() {
        @Override
        public Chat createFromParcel(Parcel source) {
            return new Chat(source);
        }

        @Override
        public Chat[] newArray(int size) {
            return new Chat[size];
        }
    };

    

}
