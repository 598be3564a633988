/*
 * Suspends the coin overview until a purchase result arrives from BillingManager's purchase state.
 * That state is observed with the host activity as lifecycle owner, and the continuation is passed
 * to DegenDeeplinkAction. If the coroutine is cancelled first, suspendCancellableCoroutine throws
 * and nothing after it runs.
 */
package app.callbacks2

import app.analytics.getAppCompatActivity
import app.coroutine2.FunctionObserverAdapter
import app.billing.BillingManager
import navigation.Paywall
import app.purchase.DeeplinkType
import deeplink.DegenDeeplinkAction
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.dornetia.sdk.delegate.PurchaseResult
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun CoinOverviewFragment.observePurchaseResult() {
    val activity = getAppCompatActivity(requireActivity())
    val result = suspendCancellableCoroutine<PurchaseResult> { continuation ->
        if ("degen" == "degen") {
            BillingManager.purchaseState.observe(
                activity,
                FunctionObserverAdapter(DegenDeeplinkAction(
                    "degen",
                    activity,
                    continuation,
                    0,
                )),
            )
        } else {
            Paywall.open(DeeplinkType.risks)
        }
    }

    if (result is PurchaseResult.Purchased) {
        // Re-emit the current state so observers refresh
        with(viewModel.portfolioState) {
            // Only a Purchased result gets here; value?.let skips the reassignment while the state
            // is still null.
            value?.let { value = it }
        }
    }
}
