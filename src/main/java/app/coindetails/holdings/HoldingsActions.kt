/*
 * Runs one no-argument action of the holdings screen, chosen by kind, against the fragment's view
 * model, adapter, child dialogs or activity launching. HoldingsObserver kind 8 hands kinds 2 and 3
 * to a bottom sheet as callbacks, and kind 1 returns a new adapter.
 */
package app.coindetails.holdings

import android.content.Intent
import app.di2.AnalyticsSource
import app.util.CommonUtils
import com.fenmetix.crypto.coin_details.holdings.CoinHoldingsFragment
import com.fenmetix.crypto.coin_details.holdings.CoinHoldingsProfitLossInfoFragment
import com.fenmetix.crypto.coin_details.holdings.CoinHoldingsShareFragment
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity

/**
 * No-argument actions of the holdings screen. Each [kind] corresponds to one action.
 */
class HoldingsActions(
    val fragment: CoinHoldingsFragment,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> fragment.viewModel.loadDiversity()
        // Builds an ItemAdapter whose callback is HoldingsObserver kind 5, so a String passed to
        // that callback opens the history tab for that portfolio.
        1 -> ItemAdapter(HoldingsObserver(fragment, 5))
        2 -> {
            val context = fragment.requireContext()
            val source = AnalyticsSource.HOLDINGS.getSource()
            val intent = Intent(context, AddPortfolioActivity::class.java)
            intent.putExtra("EXTRA_KEY_SOURCE", source)
            intent.putExtra("extra_key_add_manual_hidden", false)
            intent.putExtra("extra_key_click_add_manual", false)
            // Uses addTransactionLauncher when the fragment has one, so a result can come back;
            // with no launcher the intent is started directly.
            fragment.addTransactionLauncher?.launch(intent, null) ?: run {
                fragment.startActivity(intent)
            }
        }
        3 -> fragment.openAddTransaction()
        4 -> {
            fragment.viewModel.updateSummary()
            fragment.adapter.value.notifyDataSetChanged()
            // Refresh the open child dialogs so they show the updated values.
            val profitLossInfoFragment = fragment.childFragmentManager.fragments
                .firstOrNull { with(CommonUtils) { it.isSimpleClassNameOf("CoinHoldingsProfitLossInfoFragment") } }
                as? CoinHoldingsProfitLossInfoFragment
            // Each child dialog is found by simple class name and cast with as?, so its refresh is
            // skipped when that dialog is not open.
            profitLossInfoFragment?.initViews()
            val shareFragment = fragment.childFragmentManager.fragments
                .firstOrNull { with(CommonUtils) { it.isSimpleClassNameOf("CoinHoldingsShareFragment") } }
                as? CoinHoldingsShareFragment
            shareFragment?.updateProfitVisibility()
        }
        5 -> fragment.viewModel.updateSummary()
        // Kinds 0, 6 and any unlisted value all reload the diversity data.
        6 -> fragment.viewModel.loadDiversity()
        else -> fragment.viewModel.loadDiversity()
    }
}
