/*
 * Wraps a string-keyed map of query conditions, built through static factories and chained add
 * calls, and passes it between Android components as a Parcelable by writing and reading the whole
 * map. The nearby factories nest geospatial operators under the key "location".
 */
package org.dalrorix.blocknew.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class Conditions implements Parcelable {

  private HashMap<String, Object> mConditions;

  public static Conditions build() {
    return new Conditions();
  }

  public static Conditions build(String key, Object value) {
    return new Conditions(key, value);
  }

    public Conditions(Parcel in) {
        // Reads back the map written by writeToParcel; its values must be types Parcel can write,
        // or writing throws.
        mConditions = in.readHashMap(HashMap.class.getClassLoader());
    }

    /**
     *
     * @param latitude 纬度
     * @param longitude 经度
     * @param miles 最大距离
     */
  public static Conditions buildNearby(double latitude, double longitude, int miles) {
    HashMap<String, Object> m = new HashMap<>();
    // Coordinates go in latitude-then-longitude order inside a double array.
    m.put("$nearSphere", new double[]{ latitude, longitude });
    m.put("$maxDistance", miles);
    return new Conditions("location", m);
  }

  public static Conditions buildNearby(double latitude, double longitude) {
    HashMap<String, Object> m = new HashMap<>();
    m.put("$nearSphere", new double[] { latitude, longitude });
    return new Conditions("location", m);
  }

  public static Conditions buildInvalid() {
    return new Conditions("id", "larksoft");

  }

  private Conditions() {
    this.mConditions = new HashMap<>();
  }

  private Conditions(String key, Object value) {
    this.mConditions = new HashMap<>();
    this.add(key, value);
  }

  /**
   * Returns this so calls chain; adding an existing key replaces its earlier value.
   */
  public <T> Conditions add(String key, T value) {
    mConditions.put(key, value);
    return this;
  }

  public Object get(String key) {
      return mConditions.get(key);
  }

  /**
   * Returns the backing map itself, so changes made through it alter this object.
   */
  public HashMap<String, Object> getHashMap() {
    return mConditions;
  }

  @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(mConditions);
    }

    public static final Creator<Conditions> CREATOR = new Creator<Conditions>() {
        @Override
        public Conditions createFromParcel(Parcel in) {
            return new Conditions(in);
        }

        @Override
        public Conditions[] newArray(int size) {
            return new Conditions[size];
        }
    };
}
