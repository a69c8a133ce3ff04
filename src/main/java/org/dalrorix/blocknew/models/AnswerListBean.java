/*
 * Holds an answer string plus two string lists and moves them across a Parcel. The Parcel
 * constructor reads the Model base fields first and then answer, avatar_list and customer_id_list,
 * in the same order writeToParcel writes them, and CREATOR routes unparcelling through that
 * constructor. The list getters hand back an empty list instead of null.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AnswerListBean extends Model{
    public String answer;
    public List<String>avatar_list;
    /**
     * Starts non-null only for beans made with the no-argument constructor; the Parcel constructor
     * replaces it with the list read from the parcel.
     */
    public List<String>customer_id_list = new ArrayList<>();

    public AnswerListBean() {
        super();
    }

    public AnswerListBean(Parcel in) {
        super(in);
        answer = in.readString();
        avatar_list = in.readArrayList(String.class.getClassLoader());
        customer_id_list = in.readArrayList(String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.answer);
        dest.writeList(this.avatar_list);
        dest.writeList(this.customer_id_list);
    }

    public static final Parcelable.Creator<AnswerListBean> CREATOR = new Parcelable.Creator<AnswerListBean>() {
        @Override
        public AnswerListBean createFromParcel(Parcel source) {
            return new AnswerListBean(source);
        }

        @Override
        public AnswerListBean[] newArray(int size) {
            return new AnswerListBean[size];
        }
    };

    /**
     * The empty list returned for null is new on each call and is not stored, so adding to it
     * leaves the bean unchanged.
     */
    public List<String> getAvatar_list() {
        return avatar_list==null?new ArrayList<String>():avatar_list;
    }

    public List<String> getCustomer_id_list() {
        return customer_id_list==null?new ArrayList<String>():customer_id_list;
    }
}
