/* Stand-in for Firebase Analytics (see stubs/analytics/README.md): keeps logged events and user properties in memory. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    /** Logged events, oldest first: name and parameters. */
    public final List<Map.Entry<String, Bundle>> events = new ArrayList<>();
    public final Map<String, String> userProperties = new LinkedHashMap<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Any name and parameters are recorded here, unlike Firebase Analytics, which checks event
     * names and parameters against its naming rules and limits.
     */
    public synchronized void logEvent(String name, Bundle params) {
        events.add(new java.util.AbstractMap.SimpleEntry<>(name, params == null ? new Bundle() : new Bundle(params)));
    }

    public synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }
}
