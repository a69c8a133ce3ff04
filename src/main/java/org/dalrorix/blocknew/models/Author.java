/*
 * A Model that can travel in a Parcel: writeToParcel writes the base Model fields, then
 * customer_id and title, and the Parcel constructor reads them back in that same order.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

/**
 * The author a topic belongs to (Topic.author_id); only the title is shown.
 */
public class Author extends Model {
    public String customer_id;
    public String title;

    public Author() {
        super();
    }

    /**
     * super(in) reads the base fields first; the reads must match writeToParcel's order exactly,
     * or the fields are filled with the wrong values.
     */
    public Author(Parcel in) {
        super(in);
        this.customer_id = in.readString();
        this.title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.customer_id);
        dest.writeString(this.title);
    }

    /**
     * Parcelable requires this factory, which Android uses to rebuild single Authors and arrays of
     * them.
     */
    public static final Creator<Author> CREATOR = new Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel source) {
            return new Author(source);
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };
}
