/* Stand-in for the AppsFlyer SDK (see stubs/analytics/README.md): keeps logged in-app events in memory; no attribution. */
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();
    private String devKey;
    private boolean started;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * The listener and context are ignored here, so no conversion data ever reaches the listener,
     * unlike the AppsFlyer SDK, which reports install attribution to it.
     */
    public synchronized AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public synchronized void start(Context context) {
        started = devKey != null;
    }

    /** The SDK 4.x names of start and logEvent. */
    public void startTracking(android.app.Application application) {
        start(application);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> values) {
        logEvent(context, eventName, values);
    }

    public synchronized void logEvent(Context context, String eventName, Map<String, Object> values) {
        if (started) {
            events.add(new java.util.AbstractMap.SimpleEntry<>(eventName,
                values == null ? new HashMap<>() : new HashMap<>(values)));
        }
    }
}
