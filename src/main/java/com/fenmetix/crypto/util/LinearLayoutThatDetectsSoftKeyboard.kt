/*
 * Tells a listener on each measure pass whether the soft keyboard seems to be showing, even when
 * the answer has not changed. It does this by comparing the window height against this layout's
 * measured height plus the top of the window's visible frame. Nothing runs until a listener is
 * set, and the context is cast straight to Activity, so it must be one.
 */
package com.fenmetix.crypto.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.widget.LinearLayout

class LinearLayoutThatDetectsSoftKeyboard(
    context: Context?,
    attributeSet: AttributeSet?
) : LinearLayout(context, attributeSet) {

    var rect = Rect()

    var listener: KeyboardVisibilityListener? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        listener?.let { listener ->
            val height = MeasureSpec.getSize(heightMeasureSpec)
            val activity = context as Activity
            activity.window.decorView.getWindowVisibleDisplayFrame(rect)
            // Example: a heightDiff of 2000 with rect.top 80 and a measured height of 1200 gives
            // 2000 > 1280, which is visible; a height of 1950 gives false.
            val heightDiff: Int
            // From API 30 on, the bottom system-bar inset is taken off the window bounds whether
            // or not the bars are shown. Older versions use the raw display height and take off no
            // inset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = activity.windowManager.currentWindowMetrics
                val insets =
                    windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
                val windowHeight = windowMetrics.bounds.height()
                heightDiff = windowHeight - insets.bottom
            } else {
                val metrics = DisplayMetrics()
                @Suppress("DEPRECATION")
                activity.windowManager.defaultDisplay.getMetrics(metrics)
                heightDiff = metrics.heightPixels
            }
            // The keyboard is considered visible when the screen is taller than the visible frame plus this view
            listener.onVisibilityChanged(heightDiff > height + rect.top)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    interface KeyboardVisibilityListener {
        fun onVisibilityChanged(visible: Boolean)
    }
}
