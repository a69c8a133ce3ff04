/* Stand-in for MobTech's analytics (not rebuilt): it records the tracked events in memory. */
package com.mob.analysdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalySDK {

    private static final List<Event> EVENTS = new ArrayList<>();

    public static synchronized void trackEvent(String name, Map<String, Object> properties) {
        EVENTS.add(new Event(name, properties == null ? new HashMap<>() : new HashMap<>(properties)));
    }

    /** Test hook: the events tracked so far, oldest first. */
    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(EVENTS);
    }

    /** Test hook: forgets the tracked events. */
    public static synchronized void clearEvents() {
        EVENTS.clear();
    }

    public static class Event {
        public final String name;
        public final Map<String, Object> properties;

        Event(String name, Map<String, Object> properties) {
            this.name = name;
            this.properties = properties;
        }
    }
}
