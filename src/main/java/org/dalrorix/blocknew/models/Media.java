/*
 * A Model holding one URL that can travel in a Parcel; writeToParcel writes the base fields and
 * then url, and the Parcel constructor reads them in that order.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

/**
 * An uploaded file; url is where the server serves it.
 */
public class Media extends Model {
    public String url;

    public Media() {
        super();
    }

    public Media(Parcel in) {
        // The base fields must be read before url, matching the order in which writeToParcel
        // writes them.
        super(in);
        this.url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.url);
    }

    /**
     * Parcelable requires this factory to rebuild Media objects and arrays of them.
     */
    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel source) {
            return new Media(source);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
