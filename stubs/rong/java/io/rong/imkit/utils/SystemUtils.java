// Small in-process replacement of the IM SDK: the app's name.
package io.rong.imkit.utils;

import android.content.Context;

public class SystemUtils {

    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? null : label.toString();
    }
}
