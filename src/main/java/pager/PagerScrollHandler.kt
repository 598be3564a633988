package pager

import android.os.Handler
import android.os.Looper
import androidx.viewpager2.widget.ViewPager2

/**
 * A pager's auto-advance (app.news.PageChangeRouter kind 2 turns it off on every scroll-state
 * change and page selection), moving to the next page every [intervalMs] (wrapping to the first)
 * while active; a user's scroll stops it.
 */
class PagerScrollHandler(private val pager: ViewPager2, private val intervalMs: Long) {
    private val handler = Handler(Looper.getMainLooper())
    private var active = false

    private val advance = object : Runnable {
        override fun run() {
            if (!active) return
            val count = pager.adapter?.itemCount ?: 0
            if (count > 1) pager.currentItem = (pager.currentItem + 1) % count
            handler.postDelayed(this, intervalMs)
        }
    }

    /** Starts ([value] true) or stops the auto-advance. */
    fun setActive(value: Boolean) {
        if (active == value) return
        active = value
        handler.removeCallbacks(advance)
        if (value) handler.postDelayed(advance, intervalMs)
    }

    fun isActive(): Boolean = active
}
