/*
 * Turns a GestureDetectorCompat's long-press callback into a flag and an overridable onLongPressed
 * hook. Callers pass touches through onTouchEvent, which returns false for a null event without
 * reaching the detector. disallowTouch(true) makes the next long press be ignored, after which the
 * block clears itself.
 */
package com.fenmetix.crypto.portfolio

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.view.GestureDetectorCompat

 open class LongPressGestureDetector(context: Context) {
    private val gestureDetector: GestureDetectorCompat = GestureDetectorCompat(context, LongPressGestureListener())
    private var disallow = false
    private var longPressed = false

    fun disallowTouch(pDisallow: Boolean) {
        disallow = pDisallow
    }

    /**
     * Reading the flag clears it, so each long press is reported once.
     */
    fun longPressed(): Boolean {
        val isLongPressed = longPressed
        longPressed = false
        return isLongPressed
    }

    open fun onLongPressed() {}
    fun onTouchEvent(event: MotionEvent?): Boolean {
        return event != null && gestureDetector.onTouchEvent(event)
    }

    inner class LongPressGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent?) {
            if (disallow) {
                disallow = false
                return
            }
            longPressed = true
            onLongPressed()
        }
    }
}
