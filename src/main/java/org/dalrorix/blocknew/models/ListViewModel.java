/*
 * Plain display item with an image and three text fields that implements Parcelable directly
 * instead of extending Model, so it has no id or timestamps. It can be copied field by field,
 * parceled as four strings in declaration order, or turned into JSON with Gson.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class ListViewModel implements Parcelable {
    public String img; // 图片
    public String title1; // 标题1
    public String title2; // 标题2
    public String text; // 描述

    public ListViewModel() {

    }

    /**
     * Copies the four string references from i; i must not be null.
     */
    public ListViewModel(ListViewModel i) {
        this.img = i.img;
        this.title1 = i.title1;
        this.title2 = i.title2;
        this.text = i.text;
    }

    public ListViewModel(Parcel in) {
        this.img = in.readString();
        this.title1 = in.readString();
        this.title2 = in.readString();
        this.text = in.readString();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.img);
        dest.writeString(this.title1);
        dest.writeString(this.title2);
        dest.writeString(this.text);
    }

    public static final Creator<ListViewModel> CREATOR = new Creator<ListViewModel>() {
        @Override
        public ListViewModel createFromParcel(Parcel source) {
            return new ListViewModel(source);
        }

        @Override
        public ListViewModel[] newArray(int size) {
            return new ListViewModel[size];
        }
    };

    /**
     * Makes a new Gson for each call; the JSON keys are the field names img, title1, title2 and
     * text, and Gson's default settings leave out null fields.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
