/*
 * Turns a purchase outcome pair into a PurchaseResult. The second element picks the case and the
 * first carries the message. onDone always runs first, but the continuation is resumed only if it
 * is still active and no other path has set finished.
 */
package app.purchase

import androidx.appcompat.app.AppCompatActivity
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import com.dornetia.sdk.delegate.PurchaseResult
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

internal class PurchaseResultHandler(
    private val onDone: () -> Any?,
    private val continuation: CancellableContinuation<PurchaseResult>,
    private val finished: AtomicBoolean,
    private val result: Pair<String?, String?>?,
    private val activity: AppCompatActivity
) {
    suspend fun handle() {
        // onDone runs before the guard, so it also runs when another path has already resumed.
        onDone()

        if (continuation.isActive && finished.compareAndSet(false, true)) {
            // A null pair or a null second element falls to the else branch. For example,
            // Pair("timeout", null) resumes Failed("timeout").
            when (result?.second) {
                "canceled" -> {
                    continuation.resume(PurchaseResult.Cancelled())
                }

                "already_own" -> {
                    SubscriptionHelper.configureDornetia(activity.application)
                    // commit writes synchronously, so the flag is stored before initLiveData fires
                    // and the purchase is reported.
                    AppPreferences.getSharedPreferences().edit().putBoolean("pref.has.unlimited.access", true).commit()
                    SubscriptionHelper.initLiveData.postValue(Unit)
                    continuation.resume(PurchaseResult.Purchased())
                }

                else -> {
                    AnalyticsTracker.dispatchEvent(
                        "error_purchasing", false, true, false,
                        AnalyticsParam("message", result?.first)
                    )
                    // A null message becomes Failed("").
                    continuation.resume(PurchaseResult.Failed(result?.first.orEmpty()))
                }
            }
        }
    }

}
