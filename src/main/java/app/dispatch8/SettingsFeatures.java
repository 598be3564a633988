package app.dispatch8;

/**
 * Written from its callers (app.network.cache.CacheEntry holds it; PortfolioWidgetHelper.2's settings parse builds it
 * from "features": collect_reports, collect_anrs, collect_build_ids): Crashlytics' feature flags.
 */
public final class SettingsFeatures {
    public final boolean collectReports;
    public final boolean collectAnrs;
    public final boolean collectBuildIds;

    public SettingsFeatures(boolean collectReports, boolean collectAnrs, boolean collectBuildIds) {
        this.collectReports = collectReports;
        this.collectAnrs = collectAnrs;
        this.collectBuildIds = collectBuildIds;
    }
}
