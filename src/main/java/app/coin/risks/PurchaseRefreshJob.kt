/*
 * Suspends the coin risks screen until the billing flow reports a purchase result. After a
 * successful purchase it pushes the view model's current risk list back into its LiveData. The
 * continuation is passed to an observer registered on BillingManager.purchaseState, with the
 * activity as owner.
 */
package app.coin.risks

import app.analytics.getAppCompatActivity
import app.coroutine2.FunctionObserverAdapter
import app.purchase.DeeplinkType
import androidx.fragment.app.FragmentActivity
import app.billing.BillingManager
import com.fenmetix.crypto.coin_details.risks.CoinRisksFragment
import com.dornetia.sdk.delegate.PurchaseResult
import deeplink.DegenDeeplinkAction
import kotlinx.coroutines.suspendCancellableCoroutine
import paywall.PurchaseSource

class PurchaseRefreshJob(
    private val fragment: CoinRisksFragment
) {

    suspend fun run() {
        // requireActivity throws if the fragment is not attached, so run must only be called while
        // the screen has an activity.
        val activity: FragmentActivity = fragment.requireActivity()
        val managedActivity = getAppCompatActivity(activity)
        val currentSource = DeeplinkType.risks
        // Suspends until the purchase flow reports its result
        val result = suspendCancellableCoroutine<PurchaseResult> { cont ->
            if ("degen" == "degen") {
                BillingManager.purchaseState.observe(
                    managedActivity,
                    FunctionObserverAdapter(DegenDeeplinkAction("degen", managedActivity, cont, 0))
                )
            } else {
                PurchaseSource.setPurchaseSource(currentSource)
            }
        }
        if (result is PurchaseResult.Purchased) {
            val liveData = fragment.viewModel.riskItems
            val items = liveData.value
            if (items != null) {
                // Writing the same non-null list again notifies observers without changing the
                // data; a null list is left as it is.
                liveData.value = items
            }
        }
    }
}
