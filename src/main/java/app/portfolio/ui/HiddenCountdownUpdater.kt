/*
 * Advances a countdown by one second on each call. The shared refs hold the value to show next.
 * tick fixes a negative seconds field, shows the time only while the fragment is visible, stops at
 * zero, and then decrements seconds for the next call. CountdownTimerTask creates a fresh updater
 * for every tick, so all state lives in the refs.
 */
package app.portfolio.ui

import com.fenmetix.crypto.evaporate_text.EvaporateTextView
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioHiddenFragment
import kotlin.jvm.internal.Ref
import tasks.QueuedRunnable

class HiddenCountdownUpdater(
    val fragment: PortfolioHiddenFragment,
    val h: Ref.LongRef,
    val m: Ref.LongRef,
    val s: Ref.LongRef,
    val timer: CountdownTimerTask,
) {
    fun tick() {
        var h: Long = this.h.element
        var m: Long = this.m.element
        var s: Long = this.s.element
        // Seconds ran below zero: wrap to 59 and borrow from minutes or hours
        if (s < 0L) {
            s = 59L
            // Example in h:m:s: 1:00:-1 becomes 0:59:59, and 0:05:-1 takes the m > 0 branch and
            // becomes 0:04:59.
            if (m == 0L && h > 0L) {
                h--
                m = 59L
            } else if (m > 0L) {
                m--
            }
        }
        this.h.element = h
        this.m.element = m
        this.s.element = s
        if (fragment.isVisible) {
            val hours: Long = this.h.element
            val minutes: Long = this.m.element
            val seconds: Long = this.s.element
            if (fragment.isVisible) {
                val text: String = String.format(
                    "%s : %s : %s",
                    PortfolioHiddenFragment.formatTimePart(hours),
                    PortfolioHiddenFragment.formatTimePart(minutes),
                    PortfolioHiddenFragment.formatTimePart(seconds),
                )
                val evaporator = (fragment.binding.countdown as EvaporateTextView).animator
                evaporator.host.post(QueuedRunnable(4, evaporator, text, false))
            }
        }
        // At 0:00:00 the zero is still shown first; then the fragment stops the countdown and the
        // timer task is cancelled.
        if (this.h.element == 0L && this.m.element == 0L && this.s.element == 0L) {
            fragment.stopCountdown()
            timer.cancel()
        }
        this.s.element--
    }
}
