package com.fenmetix.crypto.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds an ad and tells its listener once, the first time the ad is on screen (for the
 * impression).
 */
class AdContainerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /** Told when the container first shows. */
    fun interface a {
        fun a()
    }

    private var onVisibleListener: a? = null
    private var reported = false

    fun setOnVisibleListener(listener: a?) {
        onVisibleListener = listener
        reported = false
        if (isShown) report()
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (isVisible) report()
    }

    private fun report() {
        val listener = onVisibleListener ?: return
        if (reported) return
        reported = true
        listener.a()
    }
}
