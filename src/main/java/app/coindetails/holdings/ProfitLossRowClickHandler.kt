package app.coindetails.holdings

import android.view.View
import app.ui.binding.CoinHoldingsBinding
import com.fenmetix.crypto.coin_details.holdings.CoinHoldingsFragment

/**
 * Click handler for the unrealized / realized / all profit-loss rows. Switches on [kind] to
 * decide which row and tag ("ch", "r" or "all") are passed to the fragment.
 */
class ProfitLossRowClickHandler(
    val fragment: CoinHoldingsFragment,
    val binding: CoinHoldingsBinding,
    val kind: Int
) : (View) -> Unit {
    override fun invoke(it: View) {
        // Any kind other than 0 or 1 falls through to the all-time row, so an unknown kind never
        // leaves the click unhandled.
        when (kind) {
            0 -> fragment.showProfitLossInfo(binding.chrUnrealizedProfitLoss, "ch")
            1 -> fragment.showProfitLossInfo(binding.chrRealizedProfitLoss, "r")
            else -> fragment.showProfitLossInfo(binding.chrAllProfitLoss, "all")
        }
    }
}
