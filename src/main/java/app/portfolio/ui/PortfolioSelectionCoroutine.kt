/*
 * Suspends the calling coroutine while a purchase flow for proId runs from the fragment's
 * activity. For "degen", the continuation is handed to DegenDeeplinkAction, which observes
 * BillingManager.purchaseState with the activity as lifecycle owner. Any other id only sets the
 * purchase source.
 */
package app.portfolio.ui

import app.analytics.getAppCompatActivity
import app.billing.BillingManager
import app.purchase.DeeplinkType
import deeplink.DegenDeeplinkAction
import app.coroutine2.FunctionObserverAdapter
import paywall.PurchaseSource
import com.fenmetix.crypto.portfolio_v2.fragment.SharedPortfolioFragment
import kotlinx.coroutines.suspendCancellableCoroutine

class PortfolioSelectionCoroutine(private val fragment: SharedPortfolioFragment, private val proId: String, private val deeplinkType: DeeplinkType) {

    suspend fun run() {
        // Throws IllegalStateException if the fragment is not attached to an activity.
        val activity = fragment.requireActivity()

        val context = getAppCompatActivity(activity)

        // Suspends until the observer resumes the continuation
        suspendCancellableCoroutine<Unit> { continuation ->
            if (proId == "degen") {
                BillingManager.purchaseState.observe(context, FunctionObserverAdapter(DegenDeeplinkAction(proId, context, continuation, 0)))
            } else {
                PurchaseSource.setPurchaseSource(deeplinkType)
            }
        }
    }

}
