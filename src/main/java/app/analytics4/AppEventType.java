/*
 * Two app event kinds, each printing through toString as a string equal to its constant name.
 */
package app.analytics4;

public enum AppEventType {
    MOBILE_APP_INSTALL("MOBILE_APP_INSTALL"),
    CUSTOM_APP_EVENTS("CUSTOM_APP_EVENTS");

    private final String eventType;

    private AppEventType(String eventType) {
        this.eventType = eventType;
    }

    @Override
    public String toString() {
        return this.eventType;
    }
}
