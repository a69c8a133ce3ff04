/*
 * Parcelable summary of a goods item with title, cover, links, price and reward values, unit and
 * coin id, extending Model. The Parcel constructor reads the fields in the order writeToParcel
 * writes them, after the base Model data, so both must change together.
 */
package org.dalrorix.blocknew.models.mall;

import android.os.Parcel;
import android.os.Parcelable;

import org.dalrorix.blocknew.models.Model;

public class GoodsSimple extends Model {
    public String title;
    public String cover;
    public String link;
    public String url;
    public String give_integral;
    public String price_original;
    public String price_sale;
    public String unit;
    public String coin_id;

    public GoodsSimple() {

    }

    public GoodsSimple(Parcel in) {
        super(in);
        title = in.readString();
        cover = in.readString();
        link = in.readString();
        url = in.readString();
        give_integral = in.readString();
        price_original = in.readString();
        price_sale = in.readString();
        unit = in.readString();
        coin_id = in.readString();
    }

    public static final Parcelable.Creator<GoodsSimple> CREATOR = new Parcelable.Creator<GoodsSimple>() {
        @Override
        public GoodsSimple createFromParcel(Parcel in) {
            return new GoodsSimple(in);
        }

        @Override
        public GoodsSimple[] newArray(int size) {
            return new GoodsSimple[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeString(link);
        dest.writeString(url);
        dest.writeString(give_integral);
        dest.writeString(price_original);
        dest.writeString(price_sale);
        dest.writeString(unit);
        dest.writeString(coin_id);
    }

    /**
     * A null unit falls back to a fixed default unit string, so display code never gets null. An
     * empty-string unit is returned as it is.
     */
    public String getUnit() {
        return unit == null ? "牛刀" : unit;
    }
}
