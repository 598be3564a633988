/*
 * Runs the success path of a purchase. It reinitialises SubscriptionHelper, reports the upgrade,
 * runs onDone and signals initLiveData, then resumes the shared continuation with Purchased. The
 * finished flag is shared with the result and failure handlers.
 */
package app.purchase

import androidx.appcompat.app.AppCompatActivity
import app.analytics.AnalyticsTracker
import paywall.PurchaseSource
import com.dornetia.sdk.delegate.PurchaseResult
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

internal class PurchaseCompletion(
    private val activity: AppCompatActivity,
    private val onDone: () -> Any?,
    private val continuation: CancellableContinuation<PurchaseResult>,
    private val finished: AtomicBoolean,
    private val productId: String,
    private val offerId: String
) {
    suspend fun complete() {
        SubscriptionHelper.initialize(activity.application)

        // The upgrade is tracked only when a purchase source is set. With no source, analytics is
        // skipped.
        PurchaseSource.getPurchaseSource()?.let {
            AnalyticsTracker.trackUpgraded(it, productId, offerId, null)
        }

        onDone()
        SubscriptionHelper.initLiveData.postValue(Unit)

        // compareAndSet lets only the first path that wins resume the continuation, since resuming
        // twice throws IllegalStateException.
        if (continuation.isActive && finished.compareAndSet(false, true)) {
            continuation.resume(PurchaseResult.Purchased())
        }
    }
}
