/*
 * Runs the shared ScreenCaptureState callback, if one is set, when the screen is captured, and
 * holds back captures that come close together.
 */
package app.analytics;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

public final class ScreenCaptureListener implements Activity.ScreenCaptureCallback {

    @Override // android.app.Activity.ScreenCaptureCallback
    public final void onScreenCaptured() {
        // Notify at most once per second of repeated captures
        if (ScreenCaptureState.lastCaptureTime < System.currentTimeMillis() - 1000) {
            Function0 function0 = ScreenCaptureState.onCapture;
            if (function0 != null) {
                function0.invoke();
            }
        }
        // Stamped on every capture, even held-back ones, so captures at 0, 0.6 and 1.2 seconds
        // notify only once.
        ScreenCaptureState.lastCaptureTime = System.currentTimeMillis();
    }
}
