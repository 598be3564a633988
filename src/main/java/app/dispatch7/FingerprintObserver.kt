package app.dispatch7

import androidx.lifecycle.Observer
import common.Event

/**
 * Mode 0 handles fingerprint state changes and mode 1 handles help messages (both in
 * FingerprintObserver.2.kt). Any other mode delivers an Event's content to a callback stored in target.
 */
class FingerprintObserver(val target: Any?, val mode: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (mode) {
            else -> {
                val event = value as Event<*>
                // The callback runs only for the first delivery of the event.
                if (!event.consumed.get()) {
                    event.consumed.compareAndSet(false, true)
                    @Suppress("UNCHECKED_CAST")
                    (target as (Any?) -> Any?).invoke(event.content)
                }
            }
        }
    }
}
