/*
 * Starts a Play Billing subscription purchase for one product and passes its outcome to a
 * suspended caller through the supplied continuation. run() logs the selection, shows progress,
 * picks an offer token and launches the billing flow. It adds replacement parameters when a
 * non-unlimited subscription is on record. run() itself never resumes the continuation. Observers
 * registered at the end on the billing manager's success and error LiveData do that, and they
 * share one continuation, progress listener and resume flag.
 */
package app.purchase

import androidx.appcompat.app.AppCompatActivity
import app.holders.BaseActivity
import app.billing.BillingManager
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.dornetia.sdk.delegate.PurchaseResult
import com.fenmetix.crypto.base.ProgressDialogFragment
import kotlinx.coroutines.CancellableContinuation
import common.Event
import androidx.lifecycle.Observer
import paywall.PurchaseSource
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import util.getSubscriptionTier
import util.invertPeriod
import app.analytics.showDialogFragment
import java.util.concurrent.atomic.AtomicBoolean

class PurchaseFlowCoroutine(
    private val productDetails: ProductDetails,
    private val activity: AppCompatActivity,
    private val offerId: String,
    private val continuation: CancellableContinuation<PurchaseResult>
) {
    fun run() {
        // The success and error handlers below both receive this flag, and they also hold the same
        // continuation.
        val isResumed = AtomicBoolean(false)
        // The tier, the period and the subscription tier all come from the product id string.
        val tier = productDetails.productId
        val period = tier.invertPeriod()
        val subscriptionTier = tier.getSubscriptionTier()

        // The selection is tracked only when a purchase source has been set.
        PurchaseSource.getPurchaseSource()?.let { source ->
            AnalyticsTracker.trackUpgradeSelected(
                source,
                subscriptionTier,
                period
            )
        }

        if (activity is BaseActivity) {
            activity.showProgress(true)
        } else {
            ProgressDialogFragment().showDialogFragment(activity.supportFragmentManager)
        }

        val progressListener = TaskDispatcher(activity, 0)

        try {
            // Lookup order is the offer whose id equals offerId, then the base offer with a null
            // id, else an empty string. For example, offerId "promo" with no matching offer falls
            // back to the base plan's token.
            val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull { it.offerId == offerId }?.offerToken
                ?: productDetails.subscriptionOfferDetails?.firstOrNull { it.offerId == null }?.offerToken
                ?: ""

            val builder = BillingFlowParams.newBuilder().setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                )
            )
            builder.build()

            val upgradeBuilder = BillingFlowParams.newBuilder().setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                )
            )

            // Replace the current subscription unless it already grants unlimited access
            val currentPurchase = BillingManager.lastPurchase
            if (currentPurchase != null &&
                currentPurchase.second?.equals(AppPreferences.getUnlimitedAccessType(), ignoreCase = true) != true) {
                // The old token comes from the first element of lastPurchase. If that element is
                // null, no update params are set and the flow runs as a plain purchase.
                BillingManager.lastPurchase?.first?.let { purchaseToken ->
                    upgradeBuilder.setSubscriptionUpdateParams(
                        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(purchaseToken)
                            .setSubscriptionReplacementMode(1)
                            .build()
                    )
                }
            }

            BillingManager.playStoreBillingClient.launchBillingFlow(activity, upgradeBuilder.build())
        } catch (e: Exception) {
        } catch (e: Error) {
        }

        // These observers are registered after launch and bound to the activity's lifecycle, so
        // they are dropped when the activity is destroyed.
        BillingManager.proxyPurchaseSuccess.observe(
            activity,
            Observer<Unit> { PurchaseLauncher(progressListener, continuation, isResumed, activity, subscriptionTier, period)(it) }
        )
        val errorHandler = PurchaseResultLauncher(progressListener, continuation, isResumed, activity)
        // Only the pair inside the Event is passed on to the error handler.
        BillingManager.purchaseError.observe(activity, Observer<Event<Pair<String, String>>> { errorHandler(it.content) })
    }
}
