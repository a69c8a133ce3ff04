/* Stand-in for MobTech's analytics (not rebuilt): the tracked events go nowhere. */
package com.mob.analysdk;

import java.util.Map;

public class AnalySDK {

    public static void trackEvent(String name, Map<String, Object> properties) {
    }
}
