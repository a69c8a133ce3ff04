/*
 * Static helpers that read and write single values in named SharedPreferences files. Every method
 * opens the file by name in private mode through the application context held in mContext, so
 * callers need no context of their own. Writers create an Editor, make one change and commit it
 * before returning. Readers return the stored value, or a fixed or caller-given default when the
 * key is absent.
 */
package org.dalrorix.blocknew.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.dalrorix.blocknew.BlockNewApplication;

public class SpUtil {
    /**
     * Captured once, when the class is first loaded, from the application singleton; every method
     * depends on it, so that instance must already exist by the first call.
     */
    private static Context mContext = BlockNewApplication.getInstance();

    /**
     * Deletes one key from the named file; removing a key that is not there leaves the file
     * unchanged.
     */
    public static void remove(String fileName, String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove(key);
        // commit writes synchronously on the calling thread, so the change is on disk when the
        // method returns; the other writers finish the same way.
        edit.commit();
    }

    public static void putString(String fileName, String key, String value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        edit.commit();
    }


    /**
     * Same as the shorter overload but with a caller-chosen fallback; in every getter, a key
     * holding a value of another type makes SharedPreferences throw ClassCastException.
     */
    public static String getString(String fileName, String key, String defValue) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defValue);
    }

    public static String getString(String fileName, String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    public static void putInt(String fileName, String key, int value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(key, value);
        edit.commit();
    }


    /**
     * Returns -1 when the key is absent, so a stored -1 cannot be told apart from no value.
     */
    public static int getInt(String fileName, String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, -1);
    }


    public static void putFloat(String fileName, String key, float value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putFloat(key, value);
        edit.commit();
    }


    /**
     * Absent keys read as 0 here and in getLong, and as false in the two-argument getBoolean; the
     * Long and Boolean results are autoboxed from primitives and so are never null.
     */
    public static float getFloat(String fileName, String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getFloat(key, 0);
    }

    public static void putLong(String fileName, String key, long value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public static Long getLong(String fileName, String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, 0);
    }

    public static void putBoolean(String fileName, String key, boolean value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static Boolean getBoolean(String fileName, String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    public static Boolean getBoolean(String fileName, String key, boolean defValue) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defValue);
    }

    /**
     * Removes every key in the named file, not just one.
     */
    public static void clear(String fileName) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.commit();
    }
}
