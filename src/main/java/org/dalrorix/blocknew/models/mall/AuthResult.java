/*
 * Parses the whole reply in the constructor and keeps three strings that can only be read after
 * that. Any value missing from the map or from the result text stays null.
 */
package org.dalrorix.blocknew.models.mall;

import java.util.Map;

/**
 * Reads the map that Alipay's AuthTask.authV2 returns: resultStatus, and from the "result" text
 * (key=value pairs joined by '&') result_code and user_id. With removeBrackets, quotes around a
 * value are dropped.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String userId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // With no map, all three fields stay null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        // Example: with removeBrackets set, the text result_code="200"&user_id="42" gives
        // resultCode 200 and userId 42 without quotes; without it, the quotes stay.
        for (String pair : result.split("&")) {
            int index = pair.indexOf('=');
            // A part with no '=' is skipped; the text is split only at the first '=', so a value
            // may itself contain '='.
            if (index < 0) {
                continue;
            }
            String key = pair.substring(0, index);
            String value = pair.substring(index + 1);
            // The length check keeps a lone quote from being cut into an invalid substring.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("user_id".equals(key)) {
                userId = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getUserId() {
        return userId;
    }
}
