/* Stand-in for ShareSDK's store of the third-party user a platform signed in. */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    private final String platformName;
    /**
     * Kept in memory only, so a sign-in is lost with the process, unlike ShareSDK, which keeps it
     * on the device.
     */
    final Map<String, String> values = new HashMap<>();

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return values.get("userId");
    }

    public String getUserName() {
        return values.get("userName");
    }

    public String getUserIcon() {
        return values.get("userIcon");
    }

    public String getUserGender() {
        return values.get("userGender");
    }
}
