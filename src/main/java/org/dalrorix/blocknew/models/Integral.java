/*
 * Adds no fields to Model, so only the base fields go through a Parcel.
 */
package org.dalrorix.blocknew.models;

import android.os.Parcel;

public class Integral extends Model {

    public Integral(Parcel in) {
        super(in);
    }

    public Integral() { super(); }
}
