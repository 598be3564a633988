package app.analytics

import android.app.Activity

/**
 * App-wide screen-capture state; only its fields: [callback] the screen-capture callback
 * registered for the screen on top, [onCapture] what it runs on a capture, [lastCaptureTime] the
 * time of the last capture.
 */
object ScreenCaptureState {
    @JvmField
    var callback: Activity.ScreenCaptureCallback? = null

    @JvmField
    var onCapture: (() -> Any)? = null

    @JvmField
    var lastCaptureTime: Long = 0L
}
