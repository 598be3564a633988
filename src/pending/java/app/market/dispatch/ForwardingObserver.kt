/*
 * One Observer class serves four uses, picked by kind. Kinds 0 and 2 refresh the whole adapter of
 * a market report or exchanges fragment. Kind 1 passes an AnalyticsEvent's content at most once to
 * a callback. Any other kind forwards the raw value to a ValueReceiver. target must have the type
 * that kind expects, or the cast throws ClassCastException on the first change.
 */
package app.market.dispatch

import androidx.lifecycle.Observer
import app.analytics.AnalyticsEvent
import app.observers.ValueReceiver
import com.fenmetix.crypto.exchanges.ExchangesFragment
import com.fenmetix.crypto.home.old_home.market.MarketReportFragment

class ForwardingObserver(
    val target: Any,
    val kind: Int,
) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> (target as MarketReportFragment).adapter.notifyDataSetChanged()
            1 -> {
                val event = value as AnalyticsEvent?
                val onEventUnhandledContent = target as Function1<Any, Unit>
                if (event != null && event.hasBeenHandled.compareAndSet(false, true)) {
                    // The handled flag is set atomically, so the content is delivered only
                    // the first time the event is observed.
                    val content = event.content
                    // Null content is dropped, yet the event is already marked handled, so it is
                    // never delivered later.
                    if (content != null) {
                        onEventUnhandledContent.invoke(content)
                    }
                }
            }
            2 -> (target as ExchangesFragment).adapter.notifyDataSetChanged()
            else -> (target as ValueReceiver).receive(value)
        }
    }
}
