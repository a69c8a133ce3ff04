/* Stand-in for Alipay's AuthTask (sign-in is not rebuilt): auth always fails. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /** Answers at once, on the caller's thread, with resultStatus 4000 (failed). */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        // Ignores authInfo and showLoading; Alipay's AuthTask acts on both.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "auth failed");
        return result;
    }
}
