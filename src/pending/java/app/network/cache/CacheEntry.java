package app.network.cache;

import app.receiver.SessionSettings;
import app.dispatch8.SettingsFeatures;

public final class CacheEntry {
    public final SettingsFeatures cachePolicy;
    public final int count;
    public final double maxValue;
    public final double minValue;
    public final SessionSettings payload;
    public final long timestampMillis;

    public CacheEntry(long timestampMillis, SessionSettings sessionSettings, SettingsFeatures settingsFeatures, double minValue, double maxValue, int count) {
        this.timestampMillis = timestampMillis;
        this.payload = sessionSettings;
        this.cachePolicy = settingsFeatures;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.count = count;
    }
}
