/*
 * Decides whether events may be logged. Logging is allowed only when neither AnalyticsGate nor
 * DevicePerformanceChecker is flagged crashed, data usage is not limited, the environment is not
 * restricted, and the checker resolves a non-null service. That lookup result is cached in a
 * static field on DevicePerformanceChecker, and any Throwable is reported and yields false.
 */
package app.analytics4;

import collections.SetUtils;
import app.fensatix.FensaTix;
import app.receiver.EnvironmentUtil;
import app.portfolio.mapping.AppContext;

import java.util.Set;

public final class AnalyticsGate {
    public static final AnalyticsGate INSTANCE = new AnalyticsGate();

    /**
     * Raw Set of three event names built through SetUtils.
     */
    public static final Set allowedEvents = SetUtils.toSet(new String[]{
            "fb_mobile_purchase",
            "StartTrial",
            "Subscribe",
    });

    public static final boolean shouldLogEvents() {
        DevicePerformanceChecker checker = DevicePerformanceChecker.INSTANCE;
        if (FensaTix.isCrashed(AnalyticsGate.class)) {
            return false;
        }

        try {
            boolean enabled = false;
            // When data usage is limited or the environment is restricted, the service lookup is
            // skipped and enabled stays false.
            if (!AppContext.isDataUsageLimited(AppContext.getApplicationContext()) && !EnvironmentUtil.isRestricted()) {
                boolean serviceAvailable;
                if (!FensaTix.isCrashed(DevicePerformanceChecker.class)) {
                    try {
                        // The lookup result is cached after the first check
                        if (DevicePerformanceChecker.serviceAvailable == null) {
                            // If resolveService throws, the field stays null, so the next call
                            // retries the lookup instead of reading a cached false.
                            DevicePerformanceChecker.serviceAvailable =
                                    checker.resolveService(AppContext.getApplicationContext()) != null;
                        }
                        Boolean cached = DevicePerformanceChecker.serviceAvailable;
                        if (cached != null) {
                            serviceAvailable = cached;
                        } else {
                            serviceAvailable = false;
                        }
                    } catch (Throwable e) {
                        // Lookup failures are reported against DevicePerformanceChecker rather
                        // than AnalyticsGate and count as an unavailable service.
                        FensaTix.report(DevicePerformanceChecker.class, e);
                        serviceAvailable = false;
                    }
                } else {
                    serviceAvailable = false;
                }
                if (serviceAvailable) {
                    enabled = true;
                }
            }
            return enabled;
        } catch (Throwable e) {
            FensaTix.report(AnalyticsGate.class, e);
            return false;
        }
    }
}
