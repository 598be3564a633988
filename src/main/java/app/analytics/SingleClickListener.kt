package app.analytics

import android.os.SystemClock
import android.view.View

/** A click listener that takes one click at a time: a second tap within [INTERVAL_MS] is dropped. */
abstract class SingleClickListener : View.OnClickListener {

    private var lastClickAt = 0L

    abstract fun onSingleClick(view: View)

    final override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickAt != 0L && now - lastClickAt < INTERVAL_MS) return
        lastClickAt = now
        onSingleClick(view)
    }

    companion object {
        const val INTERVAL_MS = 600L
    }
}
