/*
 * Implements the SDK's purchase controller on top of SubscriptionHelper and BillingManager. A
 * purchase is passed straight to SubscriptionHelper, and any exception or error becomes a failed
 * result. A restore starts a purchase query and then suspends until one of two observers resumes
 * the coroutine. One observer watches proxyPurchaseSuccess and the other watches purchaseError,
 * and both share the finish action.
 */
package app.purchase

import android.app.Activity
import androidx.lifecycle.Observer
import app.analytics.getAppCompatActivity
import app.billing.BillingManager
import app.dispatch7.FingerprintObserver
import com.android.billingclient.api.ProductDetails
import kotlin.jvm.internal.Ref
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
        // Both Exception and Error are caught, so no throwable reaches the SDK. Each one yields
        // Failed with an empty message.
        return try {
            val host = getAppCompatActivity(activity)
            // A null offerId falls back to "freetrial". The helper's result is cast, so a value
            // that is not a PurchaseResult throws ClassCastException, which the first catch
            // handles.
            SubscriptionHelper.purchase(
                activity = host,
                productDetails = productDetails,
                offerId = offerId ?: "freetrial"
            ) as PurchaseResult
        } catch (error: Exception) {
            error.printStackTrace()
            PurchaseResult.Failed("")
        } catch (error: Error) {
            error.printStackTrace()
            PurchaseResult.Failed("")
        }
    }

    /**
     * The coroutine resumes only through the observers below. Nothing here calls cont directly.
     */
    override suspend fun restorePurchases(): RestorationResult =
        suspendCancellableCoroutine { cont ->
            BillingManager.queryPurchases(true)
            // These refs are empty while finish is made, so it can name both observers before they
            // are assigned below.
            val successObserver = Ref.ObjectRef<Observer<Any?>?>()
            val failObserver = Ref.ObjectRef<Observer<Any?>?>()

            // Detaches both observers once the restore has settled
            val finish = DispatchedAction(successObserver, failObserver)

            @Suppress("UNCHECKED_CAST")
            successObserver.element = RestoreResultObserver(cont, finish, app) as Observer<Any?>
            failObserver.element = FingerprintObserver(RestoreCallback(finish, cont), 2)

            // observeForever binds to no lifecycle, so these observers stay attached until they
            // are removed explicitly.
            BillingManager.proxyPurchaseSuccess.observeForever(successObserver.element!!)
            BillingManager.purchaseError.observeForever(failObserver.element!!)
        }


}
