/*
 * Runs the free-trial purchase for the plan chosen on the upgrade options screen. It tracks the
 * selection with its billing period, starts a subscription purchase tagged "freetrial", and tracks
 * the upgrade only when the result is Purchased.
 */
package app.ui.callbacks2

import app.analytics.AnalyticsTracker
import app.analytics.getAppCompatActivity
import app.purchase.DeeplinkType
import app.purchase.SubscriptionHelper
import com.fenmetix.crypto.billing.upgrade_plan.component.fragment.UpgradePlanOptionsFragment
import com.dornetia.sdk.delegate.PurchaseResult

class UpgradePlanFreeTrialLambda(
    private val fragment: UpgradePlanOptionsFragment,
) {
    suspend operator fun invoke() {
        AnalyticsTracker.trackUpgradeSelected(
            DeeplinkType.limit_popup,
            "premium",
            if (fragment.viewModel.isMonthlySelected) "monthly" else "yearly"
        )
        // With no product selected, the selection is still tracked but no purchase starts.
        val paywall = fragment.viewModel.selectedProduct ?: return
        val activity = fragment.requireActivity().getAppCompatActivity()
        val purchase = SubscriptionHelper.purchase(
            activity,
            paywall,
            "freetrial",
        )
        // isMonthlySelected is read again after the purchase suspends, so this event logs the
        // period selected at that point.
        if (purchase is PurchaseResult.Purchased) {
            AnalyticsTracker.trackUpgraded(
                DeeplinkType.limit_popup,
                "premium",
                if (fragment.viewModel.isMonthlySelected) "monthly" else "yearly",
                null,
            )
        }
    }
}
