package app.analytics;

import android.app.Activity;

import com.bumptech.glide.d_2;

import kotlin.jvm.functions.Function0;

/**
 * Forwards screen-capture events to an optional callback, throttled by the last capture time.
 */
public final class ScreenCaptureListener implements Activity.ScreenCaptureCallback {

    @Override // android.app.Activity.ScreenCaptureCallback
    public final void onScreenCaptured() {
        // Notify at most once per second of repeated captures
        if (d_2.c < System.currentTimeMillis() - 1000) {
            Function0 function0 = d_2.b;
            if (function0 != null) {
                function0.invoke();
            }
        }
        // The time is refreshed even when a capture is suppressed. Captures less than a second
        // apart therefore keep extending the quiet window.
        d_2.c = System.currentTimeMillis();
    }
}
