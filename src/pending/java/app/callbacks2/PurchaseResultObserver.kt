package app.callbacks2

import app.analytics.appCompatActivity
import app.billing.BillingManager
import app.paywall.PaywallNavigator
import app.purchase.DeeplinkType
import app.continuation.DegenDeeplinkAction
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.dornetia.sdk.delegate.PurchaseResult
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun CoinOverviewFragment.observePurchaseResult() {
    val activity = requireActivity().appCompatActivity()
    // Suspends until the observer resumes the continuation with a purchase result; cancelling the
    // calling coroutine also cancels this wait.
    val result = suspendCancellableCoroutine<PurchaseResult> { continuation ->
        if ("degen" == "degen") {
            BillingManager.purchaseStateAlias.observe(
                activity,
                DegenDeeplinkAction(
                    "degen",
                    activity,
                    continuation,
                ),
            )
        } else {
            PaywallNavigator.show(DeeplinkType.risks)
        }
    }

    if (result is PurchaseResult.Purchased) {
        // Re-emit the current state so observers refresh
        with(viewModel.portfolioState) {
            // A null state is left alone, so nothing is emitted before any portfolio state exists.
            value?.let { value = it }
        }
    }
}
