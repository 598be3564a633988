package deeplink

import androidx.appcompat.app.AppCompatActivity
import app.billing.BillingManager
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Waits, on [activity]'s lifecycle, for the purchase state BillingManager publishes while the
 * [plan] purchase runs: the first state it gets ends the wait (the observer is removed) and
 * resumes [continuation] with it, unless the waiting coroutine was cancelled.
 */
class DegenDeeplinkAction<T>(
    val plan: String,
    private val activity: AppCompatActivity,
    private val continuation: CancellableContinuation<T>,
    private val kind: Int
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(state: Any?) {
        if (state == null) return
        BillingManager.purchaseState.removeObservers(activity)
        if (continuation.isActive) continuation.resume(state as T)
    }
}
