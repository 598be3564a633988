package app.receiver;

/**
 * Written from its callers (app.network.cache.CacheEntry holds it; PortfolioWidgetHelper.2's settings parse builds it
 * from "session": max_custom_exception_events, then 8): Crashlytics' session limits.
 */
public final class SessionSettings {
    public final int maxCustomExceptionEvents;
    public final int maxCompleteSessionsCount;

    public SessionSettings(int maxCustomExceptionEvents, int maxCompleteSessionsCount) {
        this.maxCustomExceptionEvents = maxCustomExceptionEvents;
        this.maxCompleteSessionsCount = maxCompleteSessionsCount;
    }
}
