/*
 * Routes one of several upgrade-plan screen events to the fragment, chosen by the action number
 * given at construction. The events open the portfolio-limits screen, refresh the title list, fill
 * the banner, set the date text, or open the options dialog. The single argument's meaning depends
 * on action, so each branch casts it to the type that branch expects, and a wrong type throws
 * ClassCastException.
 */
package app.ui.callbacks2

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import androidx.core.view.isVisible
import app.analytics.AnalyticsTracker
import app.analytics.getAppCompatActivity
import app.analytics.getFragmentDpToPx
import app.analytics.setHtmlText
import app.analytics.showDialogFragment
import app.analytics.showView
import app.earn.adapter.EarnPoolAdapter
import app.earn.adapter.GradientTitleAdapter
import app.ui.binding.FragmentUpgradePlanBinding
import app.upgrade.UpgradePlanBannerModel
import com.fenmetix.crypto.billing.manage_portfolios.ManagePortfoliosLimitsActivity
import com.fenmetix.crypto.billing.upgrade_plan.component.fragment.UpgradePlanFragment
import com.fenmetix.crypto.billing.upgrade_plan.component.fragment.UpgradePlanOptionsFragment

// Action 4 (the upgrade bought at once) waits in UpgradePlanActionHandler.2.kt.
class UpgradePlanActionHandler(
    val fragment: UpgradePlanFragment,
    val action: Int
) : Function1<Any?, Unit> {

    /**
     * Branches that need the view binding use binding!!, so they throw if run while the fragment's
     * binding is null; actions 0 and 1 and the fallback branch do not touch it.
     */
    override fun invoke(priceBinding: Any?) {
        if (action == 0) {
            AnalyticsTracker.dispatchEvent("manage_portfolio_clicked")
            // With no result launcher set, the event is still tracked but nothing is launched.
            fragment.resultLauncher?.let { launcher ->
                val intent = Intent(
                    fragment.requireActivity().getAppCompatActivity(),
                    ManagePortfoliosLimitsActivity::class.java
                )
                launcher.launch(intent)
            }
        } else if (action == 1) {
            @Suppress("UNCHECKED_CAST")
            val items = priceBinding as List<Nothing>
            val models = fragment.titleAdapter.value
            // Items are replaced in place rather than swapped for a new list, and
            // notifyDataSetChanged redraws every row since no finer change is reported.
            models.items.apply {
                clear()
                addAll(items)
            }
            models.notifyDataSetChanged()
        } else if (action == 2) {
            val bannerModel = priceBinding as UpgradePlanBannerModel
            val banner = fragment.binding!!
            banner.apply {
                layoutUpgradePlanBanner.showView()
                tvUpgradePlanTitle.text = bannerModel.title
                val poolAdapter = fragment.poolAdapter.value
                poolAdapter.items.apply {
                    clear()
                    addAll(bannerModel.descriptionItems)
                }
                poolAdapter.notifyDataSetChanged()
                // Converted once and reused for both the view-all text gradient and the button
                // background.
                val colors = bannerModel.colors.toIntArray()
                tvUpgradePlanViewAll.setGradientText(tvUpgradePlanViewAll.text.toString(), colors, tvUpgradePlanViewAll.text.toString())
                shadowContainer.setShadowColor(bannerModel.shadowColor)
                btnUpgradePlan.text = bannerModel.buttonText
                // Price and duration are shown only when a formatted price exists, so a null price
                // hides the duration even when its text is set.
                tvUpgradePlanSubscriptionPrice.isVisible = bannerModel.subscriptionFormattedPrice != null
                tvUpgradePlanSubscriptionDuration.isVisible = bannerModel.subscriptionFormattedPrice != null
                tvUpgradePlanViewAll.isVisible = bannerModel.showViewAllOptions
                tvUpgradePlanSubscriptionPrice.text = bannerModel.subscriptionFormattedPrice
                tvUpgradePlanSubscriptionDuration.text = bannerModel.subscriptionDurationText
                layoutUpgradePlanBanner.setBackgroundResource(bannerModel.backgroundRes)
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                // Converts 12 dp to pixels for the current display, giving the gradient button
                // rounded corners.
                gradientDrawable.cornerRadius = fragment.getFragmentDpToPx(12f)
                fragment.binding!!.btnUpgradePlan.background = gradientDrawable
            }
        } else if (action == 3) {
            val binding = fragment.binding!!
            binding.tvUpgradePlanDate.setHtmlText(priceBinding as String, false)
        } else {
            // Every action other than 0 to 3 lands here and opens the options dialog as a child of
            // this fragment.
            UpgradePlanOptionsFragment(false, null).showDialogFragment(fragment.childFragmentManager)
        }
    }
}
