package app.purchase

import android.app.Activity
import androidx.lifecycle.Observer
import app.analytics.getAppCompatActivity
import app.billing.BillingManager
import app.dispatch7.FingerprintObserver
import com.android.billingclient.api.ProductDetails
import com.fenmetix.crypto.App
import com.dornetia.sdk.delegate.PurchaseResult
import com.dornetia.sdk.delegate.RestorationResult
import com.dornetia.sdk.delegate.subscription_controller.PurchaseController
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Bridges to the app's existing [SubscriptionHelper] Google Play Billing flow.
 */
class DornetiaPurchaseController(private val app: App) : PurchaseController {

    override suspend fun purchase(
        activity: Activity,
        productDetails: ProductDetails,
        productId: String,
        offerId: String?,
    ): PurchaseResult {
        // Exceptions and Errors both become Failed with an empty message, so the SDK gets a result
        // instead of a thrown failure.
        return try {
            val host = getAppCompatActivity(activity)
            // A null offerId is sent as "freetrial".
            SubscriptionHelper.purchase(
                context = host,
                productDetails = productDetails,
                offerId = offerId ?: "freetrial"
            )
        } catch (error: Exception) {
            error.printStackTrace()
            PurchaseResult.Failed("")
        } catch (error: Error) {
            error.printStackTrace()
            PurchaseResult.Failed("")
        }
    }

    override suspend fun restorePurchases(): RestorationResult =
        suspendCancellableCoroutine { cont ->
            BillingManager.queryActiveSubscriptions(true)
            // These are nullable vars so that finish can refer to them before they are assigned
            // below.
            var successObserver: Observer<String>? = null
            var failObserver: Observer<PurchaseFail?>? = null

            // Detaches both observers once the restore has settled
            val finish = {
                successObserver?.let { BillingManager.purchaseSuccessAlias.l(it) }
                failObserver?.let { BillingManager.purchaseErrorAlias.l(it) }
            }

            // Both observers are given finish and cont, so whichever settles the restore can
            // detach the pair.
            successObserver = RestoreResultObserver(cont, finish, app)
            failObserver = FingerprintObserver(RestoreCallback(finish, cont), 2)

            // Both observers stay attached until finish removes them.
            BillingManager.purchaseSuccessAlias.f(successObserver)
            BillingManager.purchaseErrorAlias.f(failObserver)
        }


}
