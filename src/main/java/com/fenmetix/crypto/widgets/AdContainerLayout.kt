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

    /** Asks the ad shown here for a fresh one (a list coming back into view). */
    fun interface RefreshListener {
        fun onRefresh()
    }

    /** Set by whoever fills this container; null while no ad is placed. */
    var refreshListener: RefreshListener? = null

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
