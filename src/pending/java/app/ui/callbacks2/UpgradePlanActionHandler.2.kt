/*
 * Runs the fragment's upgrade flow when invoked with action 4, and does nothing for any other
 * action. For action 4 it reads the user mode and either hands the click to DegenModeHandler or
 * takes the purchase path. The purchase path reports the selection to AnalyticsTracker, then
 * starts a purchase for the view model's product details in the fragment's lifecycle scope. A
 * Purchased result is reported a second time as an upgrade and closes the fragment.
 */
package app.ui.callbacks2

// The rest of UpgradePlanActionHandler: action 4, the banner's upgrade bought at once (monthly, free trial).
// The built UpgradePlanFragment's upgrade button opens the plan options sheet (the handler's last branch)
// through PortfolioSyncViewModel; action 4 needs the fragment's actionPortfolioViewModel() with
// portfolioLimits/productDetails, app.analytics.UserPreferences.getUserMode and app.util.DegenModeHandler
// (in no file). It goes back into UpgradePlanActionHandler.kt when they land.

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsTracker
import app.analytics.UserPreferences
import app.analytics.getAppCompatActivity
import app.analytics.getFragmentDpToPx
import app.analytics.setHtmlText
import app.analytics.showDialogFragment
import app.analytics.showView
import app.earn.adapter.EarnPoolAdapter
import app.earn.adapter.GradientTitleAdapter
import app.purchase.DeeplinkType
import app.purchase.SubscriptionHelper
import app.ui.binding.FragmentUpgradePlanBinding
import app.upgrade.UpgradePlanBannerModel
import app.util.DegenModeHandler
import com.fenmetix.crypto.billing.manage_portfolios.ManagePortfoliosLimitsActivity
import com.fenmetix.crypto.billing.upgrade_plan.component.fragment.UpgradePlanFragment
import com.fenmetix.crypto.billing.upgrade_plan.component.fragment.UpgradePlanOptionsFragment
import com.dornetia.sdk.delegate.PurchaseResult
import kotlinx.coroutines.launch

/**
 * The constructor arguments are fixed: each instance serves one fragment and one action number.
 */
class UpgradePlanActionHandler(
    val fragment: UpgradePlanFragment,
    val action: Int
) : Function1<Any?, Unit> {

    /**
     * The argument is not read. Any action other than 4 returns without touching the fragment.
     */
    override fun invoke(priceBinding: Any?) {
        if (action == 4) {
            fragment.actionPortfolioViewModel()
            // The comparison is exact and case-sensitive, so any other mode, including null, takes
            // the purchase path.
            if (UserPreferences.getUserMode() == "degen") {
                DegenModeHandler.onUpgradeClicked()
            } else {
                val eventName = DeeplinkType.limit_popup
                // This is null when the view model has no portfolioLimits, and it is passed on as
                // null.
                val deeplinkName = fragment.actionPortfolioViewModel().portfolioLimits?.upgradedType
                AnalyticsTracker.trackUpgradeSelected(eventName, deeplinkName, "monthly".lowercase())
                val product = fragment.actionPortfolioViewModel().productDetails
                // With no product details, the selection has already been reported but no purchase
                // starts.
                product?.let {
                    // The coroutine belongs to the fragment's lifecycle, so it is cancelled once
                    // that lifecycle is destroyed.
                    fragment.lifecycleScope.launch {
                        // requireActivity throws if the fragment is no longer attached when this
                        // runs.
                        val result = SubscriptionHelper.purchase(fragment.requireActivity().getAppCompatActivity(), product, "freetrial")
                        if (result is PurchaseResult.Purchased) {
                            // The upgraded type is read again after the purchase, so the second
                            // event carries the value current at that moment.
                            val upgradedType = fragment.actionPortfolioViewModel().portfolioLimits?.upgradedType
                            AnalyticsTracker.trackUpgraded(DeeplinkType.limit_popup, upgradedType, "monthly".lowercase(), null)
                            // Only a Purchased result closes the fragment; every other result
                            // leaves it open. The state-loss variant lets the dismiss go through
                            // even after the fragment's state has been saved.
                            fragment.dismissAllowingStateLoss()
                        }
                    }
                }
            }
        }
    }
}
