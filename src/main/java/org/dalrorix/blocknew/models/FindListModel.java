/*
 * FindListModel wraps any Model together with a type string that tells consumers which kind the
 * wrapped model is, so mixed kinds can share one list and still cross an Android parcel.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FindListModel extends Model {
    public static final Parcelable.Creator<FindListModel> CREATOR = new Parcelable.Creator<FindListModel>() {
        public FindListModel createFromParcel(Parcel source) {
            return new FindListModel(source);
        }

        public FindListModel[] newArray(int size) {
            return new FindListModel[size];
        }
    };

    public String type; //数据类型,用于区别不同类型的model

    public Model model;

    public FindListModel() {
    }

    public FindListModel(Parcel in) {
        super(in);

        type = in.readString();
        // writeParcelable stores the concrete class name, so the wrapped subclass is rebuilt here
        // rather than a bare Model; a null model comes back as null.
        model = in.readParcelable(Model.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(type);
        dest.writeParcelable(model, flags);
    }
}
