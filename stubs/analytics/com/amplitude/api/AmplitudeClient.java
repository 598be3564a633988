/* Stand-in for the Amplitude Android SDK client (see stubs/analytics/README.md): keeps events and user data in memory. */
package com.amplitude.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AmplitudeClient {

    public final String instanceName;
    /** Logged events as {"event_type", "event_properties", "timestamp"}, oldest first. */
    public final List<JSONObject> events = new ArrayList<>();
    public final JSONObject userProperties = new JSONObject();
    public String userId;
    private Context context;
    private boolean foregroundTracking;
    private boolean inForeground;

    AmplitudeClient(String instanceName) {
        this.instanceName = instanceName;
    }

    /** The API key is not kept: nothing is uploaded. */
    public AmplitudeClient initialize(Context context, String apiKey) {
        // Any key, even an empty one, initializes here; the SDK logs an error and stays
        // uninitialized for an empty key.
        return initialize(context);
    }

    public synchronized AmplitudeClient initialize(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    /** Sessions follow the app's activities coming to the front and leaving it. */
    public synchronized AmplitudeClient enableForegroundTracking(Application application) {
        if (!foregroundTracking && context != null) {
            foregroundTracking = true;
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityResumed(Activity activity) { inForeground = true; }
                @Override public void onActivityPaused(Activity activity) { inForeground = false; }
                @Override public void onActivityCreated(Activity activity, Bundle state) { }
                @Override public void onActivityStarted(Activity activity) { }
                @Override public void onActivityStopped(Activity activity) { }
                @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
                @Override public void onActivityDestroyed(Activity activity) { }
            });
        }
        return this;
    }

    public boolean isInForeground() {
        return inForeground;
    }

    /** Ignored before initialize and for a blank event type, as the SDK does. */
    public synchronized void logEvent(String eventType, JSONObject eventProperties, JSONObject groups, long timestamp,
                                      boolean outOfSession) {
        if (context == null || eventType == null || eventType.trim().isEmpty()) {
            return;
        }
        try {
            // The groups argument is dropped here, while the SDK puts the groups on the logged
            // event.
            events.add(new JSONObject().put("event_type", eventType)
                .put("event_properties", eventProperties == null ? new JSONObject() : new JSONObject(eventProperties.toString()))
                .put("timestamp", timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void logEvent(String eventType, JSONObject eventProperties) {
        logEvent(eventType, eventProperties, null, System.currentTimeMillis(), false);
    }

    public void setUserProperties(JSONObject properties) {
        setUserProperties(properties, false);
    }

    /** Applies the identify's $set operations to the user properties. */
    public void identify(Identify identify, boolean outOfSession) {
        // Only $set is applied, and only locally; the SDK sends every operation of the identify,
        // such as $setOnce, $add or $unset, which this stub drops.
        setUserProperties(identify.userPropertiesOperations.optJSONObject("$set"), false);
    }

    public synchronized AmplitudeClient setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public synchronized void setUserProperties(JSONObject properties, boolean replace) {
        if (context == null || properties == null) {
            return;
        }
        try {
            if (replace) {
                for (java.util.Iterator<String> it = userProperties.keys(); it.hasNext(); ) {
                    it.next();
                    it.remove();
                }
            }
            for (java.util.Iterator<String> it = properties.keys(); it.hasNext(); ) {
                String key = it.next();
                userProperties.put(key, properties.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
