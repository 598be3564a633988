/* Stand-in for Firebase Remote Config (see stubs/analytics/README.md): there is no config server, so the defaults stay. */
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    public int fetchCount;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** No defaults are set anywhere, so every key answers the SDK's empty default. */
    public String getString(String key) {
        return "";
    }

    /** Counts the fetch; nothing new is activated (answers false, as the SDK does when no new values came). */
    public synchronized boolean fetchAndActivate() {
        fetchCount++;
        return false;
    }
}
