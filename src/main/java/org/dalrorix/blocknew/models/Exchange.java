/*
 * Exchange holds a listing with icon, name, website and comment, passes those four strings through
 * an Android parcel after the Model base fields, and renders them with the id in toString.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Exchange extends Model {

    public static final Parcelable.Creator<Exchange> CREATOR = new Parcelable.Creator<Exchange>() {
        public Exchange createFromParcel(Parcel dest) {
            return new Exchange(dest);
        }

        public Exchange[] newArray(int size) {
            return new Exchange[size];
        }
    };

    public String icon;

    public String name;

    public String website;

    public String comment;

    public Exchange() {
    }

    /**
     * The Creator hands its Parcel here; the four reads follow the same order as writeToParcel.
     */
    public Exchange(Parcel in) {
        super(in);

        this.icon = in.readString();
        this.name = in.readString();
        this.website = in.readString();
        this.comment = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeString(this.website);
        dest.writeString(this.comment);
    }

    @Override
    public String toString() {
        // The id comes from the Model base and is printed first, as in "id: 7, name: X, icon:
        // null, ..."; unset fields appear as the word null.
        return "id: " + id + ", name: " + name + ", icon: " + icon + ", website: " + website + ", comment: " + comment;
    }
}
