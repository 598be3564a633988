/*
 * Routes values observed on the coin details screen into the fragment, with one branch for each
 * kind: token risks, tab selection, coin updates, the AI prompt, messages, loading state, favorite
 * changes and, for every other kind, alert changes. Each branch reaches straight into the
 * fragment's binding, pager adapter, child fragments or view model. Branches that use binding!!
 * throw if they run while the fragment has no view.
 */
package app.valdania.viewmodel

import android.widget.TextView
import com.fenmetix.ai.model.FenmeTixPromptAIType
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsFragment
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.fenmetix.crypto.coin_details.risks.CoinRisksFragment
import com.fenmetix.crypto.home.alerts.custom_alerts.fragment.CoinCustomAlertsFragment
import com.fenmetix.crypto.models.Coin
import app.analytics.AiPromptHelper
import common.hideView
import common.setCompoundDrawablesWithIcons
import app.analytics.showFragmentMessage
import utils.runWhenAdded
import app.holdings.CoinRisksData
import risks.TokenRisksItem
import app.markets.HomeTab
import appwidget.util.WidgetUtils
import app.util.CommonUtils

// Observers of the coin details screen; kind selects which value is handled
class CoinDetailsCallbacks(
    val fragment: CoinDetailsFragment,
    val kind: Int,
) : (Any?) -> Unit {
    override operator fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val coinRisks = p1 as CoinRisksData?
                fragment.coinOverviewFragment?.updateTokenRisks(TokenRisksItem(coinRisks!!))
                // risksTabIndex is null when there is no adapter. It is -1 only when an adapter
                // exists without a risks tab, so an existing risks tab is never added again.
                val risksTabIndex = fragment.pagerAdapter?.fragments?.indexOfFirst { it is CoinRisksFragment }
                if (risksTabIndex == -1) {
                    val adapter = fragment.pagerAdapter
                    if (adapter != null) {
                        val fragments = adapter.fragments
                        // The risks tab goes right after the custom alerts tab, or first if there is none
                        val insertIndex = fragments.indexOfFirst { it is CoinCustomAlertsFragment } + 1
                        val risksFragment = CoinRisksFragment()
                        if (coinRisks != null) {
                            // The new fragment has not been added yet, so setCoinRisks is handed
                            // to runWhenAdded instead of being called now.
                            risksFragment.runWhenAdded { risksFragment.setCoinRisks(coinRisks) }
                        }
                        // With tabs [overview, alerts], insertIndex is 2 and the list becomes
                        // [overview, alerts, risks]. notifyDataSetChanged makes the pager pick up
                        // the new page.
                        fragments.add(insertIndex, risksFragment)
                        adapter.notifyDataSetChanged()
                    }
                    fragment.viewModel.refresh()
                    // The warning icon is set only when at least one risk is a warning. The tab at
                    // risksTabPosition must have a TextView as its custom view, or nothing
                    // changes.
                    if (coinRisks!!.risks.any { it.isWarning }) {
                        val tab = fragment.binding!!.tabLayout.getTabAt(fragment.risksTabPosition())
                        val tabView = tab?.customView as? TextView
                        tabView?.setCompoundDrawablesWithIcons(end = R.drawable.ic_warning_16)
                    }
                }
            }
            // p1 must be an Int tab index; any other type throws ClassCastException.
            1 -> fragment.selectTab(p1 as Int)
            2 -> {
                fragment.updateHeader()
                fragment.updateToolbar()
                // The overview child is found by its tag among the child fragments. If none
                // matches, only the header, the toolbar and loadDetails run.
                val coinOverviewFragment = fragment.childFragmentManager.fragments
                    .firstOrNull { CommonUtils.hasTag(it, "CoinOverviewFragment") } as? CoinOverviewFragment
                coinOverviewFragment?.updateCoin(fragment.viewModel.coin)
                fragment.viewModel.loadDetails()
            }
            3 -> {
                val coin = p1 as Coin
                val intent = fragment.requireActivity().intent
                // The prompt is skipped only when the activity's intent has
                // key_dont_show_fenmetix_ai set to true; a missing intent or extra lets
                // AiPromptHelper decide. Both of its callbacks are empty.
                if (intent == null || !intent.getBooleanExtra("key_dont_show_fenmetix_ai", false)) {
                    AiPromptHelper.maybeShowPrompt(
                        FenmeTixPromptAIType.Coin(coin.name, coin.symbol),
                        {},
                        {},
                    )
                }
            }
            4 -> fragment.showFragmentMessage(p1 as String?)
            5 -> {
                val isLoading = p1 as Boolean
                // Shimmers are hidden once loading is false. A true value leaves them as they are,
                // and nothing here shows them again.
                if (!isLoading) {
                    val shimmerCoinDetailIcon = fragment.binding!!.shimmerCoinDetailIcon
                    shimmerCoinDetailIcon.hideView()
                    val shimmerCoinDetailName = fragment.binding!!.shimmerCoinDetailName
                    shimmerCoinDetailName.hideView()
                }
            }
            6 -> {
                // The favorite button that CoinDetailsClickListener disabled on click is enabled
                // again here, after the widget worker is queued for the favorites tab.
                WidgetUtils.enqueueWidgetWorker(fragment.requireActivity().application, HomeTab.FAVORITES)
                fragment.updateFavoriteIcon()
                fragment.binding!!.ivFavorite.isEnabled = true
            }
            else -> fragment.customAlertsFragment?.onAlertsChanged(p1 as Boolean?)
        }
    }
}
