package org.dalrorix.blocknew.utils.common;

import android.util.Base64;

/**
 * Base64 text for the bytes that DataUtils encrypts, and back.
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
