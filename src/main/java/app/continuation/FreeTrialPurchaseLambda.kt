/*
 * Runs the free-trial subscription purchase and hands its result to a waiting coroutine: invoke
 * suspends on SubscriptionHelper.purchase with the "freetrial" tag, then resumes the given
 * continuation.
 */
package app.continuation

import androidx.appcompat.app.AppCompatActivity
import app.analytics.getAppCompatActivity
import app.purchase.SubscriptionHelper
import com.android.billingclient.api.ProductDetails
import com.dornetia.sdk.delegate.PurchaseResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class FreeTrialPurchaseLambda(
    private val activity: AppCompatActivity,
    private val billingClient: ProductDetails,
    private val continuation: CancellableContinuation<PurchaseResult>
) {

    /**
     * Call this once per instance, because a continuation can be resumed only once.
     */
    suspend operator fun invoke(){
        val result = SubscriptionHelper.purchase(activity.getAppCompatActivity(), billingClient, "freetrial")
        continuation.resume(result as PurchaseResult)
    }

}
