package com.bumptech.glide

import android.app.Activity

/**
 * R8 holder (R8-NAMES.md: app global state, not a Glide API); only its fields: [a_4] the
 * screen-capture callback registered for the screen on top, [b] what it runs on a capture,
 * [c] the time of the last capture.
 */
object d_2 {
    @JvmField
    var a_4: Activity.ScreenCaptureCallback? = null

    @JvmField
    var b: (() -> Any)? = null

    @JvmField
    var c: Long = 0L
}
