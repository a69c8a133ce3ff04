/*
 * Friend links a customer_id to a friend_id with nickname, apply text, source, state and an
 * optional nested Customer, and passes them through an Android parcel after the Model base fields.
 * getSortLetters turns the nickname into a single index letter, or "#", for grouping contacts
 * alphabetically.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imkit.tools.CharacterParser;

public class Friend extends Model {

    public static final Parcelable.Creator<Friend> CREATOR = new Parcelable.Creator<Friend>() {
        public Friend createFromParcel(Parcel source) {
            return new Friend(source);
        }

        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };

    public String customer_id;// 创建id

    public String friend_id;

    public String comment;// 非合约字段

    public String nickname;

    public String apply;

    public String source;

    public int state = 0;

    public Customer customer;

    public Friend() {
    }

    public Friend(Parcel in) {
        super(in);

        customer_id = in.readString();
        friend_id = in.readString();
        comment = in.readString();
        nickname = in.readString();
        apply = in.readString();
        source = in.readString();
        state = in.readInt();
        customer = in.readParcelable(Customer.class.getClassLoader());
    }

    /**
     * The overload is chosen by the third argument's type: an int sets state, while the String
     * overload below sets apply and leaves state at its default of 0.
     */
    public Friend(String customer_id, String friend_id, int state) {
        this.customer_id = customer_id;
        this.friend_id = friend_id;
        this.state = state;
    }

    public Friend(String customerId, String friendId, String apply) {
        this.customer_id = customerId;
        this.friend_id = friendId;
        this.apply = apply;
    }

    /**
     * Takes the first character of the string getSelling returns for nickname, upper-cased:
     * "zhang" gives "Z", while a digit or symbol gives "#". An empty result makes substring throw.
     */
    public String getSortLetters() {
        String pinyin = CharacterParser.getInstance().getSelling(nickname);
        String sortString = pinyin.substring(0, 1).toUpperCase();

        if (sortString.matches("[A-Z]")) {
            return sortString.toUpperCase();
        } else {
            return "#";
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(customer_id);
        dest.writeString(friend_id);
        dest.writeString(comment);
        dest.writeString(nickname);
        dest.writeString(apply);
        dest.writeString(source);
        dest.writeInt(state);
        dest.writeParcelable(customer, flags);
    }
}
