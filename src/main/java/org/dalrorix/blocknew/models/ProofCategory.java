/*
 * Carries one proof category record (image, title, subtitle and shopping_goods_id strings on top
 * of the Model base) between Android components as a Parcelable. writeToParcel writes the Model
 * part and then the four strings, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

public class ProofCategory extends Model{
    public String image;
    public String title;
    public String subtitle;
    public String shopping_goods_id;

    public ProofCategory() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: base first, then image, title,
     * subtitle, shopping_goods_id. A swap would silently put one string into another's field.
     */
    public ProofCategory(Parcel in) {
        super(in);
        this.image = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.shopping_goods_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.image);
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
        parcel.writeString(this.shopping_goods_id);
    }

    public static final Creator<ProofCategory> CREATOR = new Creator<ProofCategory>() {
        @Override
        public ProofCategory createFromParcel(Parcel parcel) {
            return new ProofCategory(parcel);
        }

        @Override
        public ProofCategory[] newArray(int i) {
            return new ProofCategory[i];
        }
    };
}
