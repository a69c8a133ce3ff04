/*
 * Parcelable information entry with logo, title, type, subtitle and link, extending Model.
 */
package org.dalrorix.blocknew.models.mall;

import android.os.Parcel;
import android.os.Parcelable;

import org.dalrorix.blocknew.models.Model;

public class InfoItemBean extends Model {
    public String logo;
    public String title;
    public String type;
    public String sub_title;
    public String url;

    public InfoItemBean() {
    }

    /**
     * Reads type before title, unlike the field order. writeToParcel uses the same order, and both
     * must keep matching or the two strings swap.
     */
    public InfoItemBean(Parcel in) {
        super(in);
        logo = in.readString();
        type = in.readString();
        title = in.readString();
        sub_title = in.readString();
        url = in.readString();
    }

    public static final Parcelable.Creator<InfoItemBean> CREATOR = new Parcelable.Creator<InfoItemBean>() {
        @Override
        public InfoItemBean createFromParcel(Parcel in) {
            return new InfoItemBean(in);
        }

        @Override
        public InfoItemBean[] newArray(int size) {
            return new InfoItemBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(logo);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(sub_title);
        dest.writeString(url);
    }
}
