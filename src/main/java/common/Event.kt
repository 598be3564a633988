package common

import java.util.concurrent.atomic.AtomicBoolean

/**
 * One billing outcome (message, kind) posted to observers; [consumed] marks it handled, so an
 * observer that hands it on once (dispatch7.FingerprintObserver) skips it on later deliveries.
 */
class Event<T>(val content: T) {
    val consumed = AtomicBoolean(false)
}
