/*
 * Wraps one arbitrary content object with an atomic handled flag that starts false.
 */
package app.analytics;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AnalyticsEvent {

    public final Object content;

    public final AtomicBoolean handled = new AtomicBoolean(false);

    public AnalyticsEvent(Object content) {
        this.content = content;
    }
}
