package app.portfolio3

import app.analytics.AppPreferences
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * PortfolioViewModel2's reload of its rows (refresh()): with "hide small balances" on, the
 * coins worth less than [SMALL_BALANCE_USD] go behind the small-balance row (their count shown on it, the coins
 * listed when it is opened); off, every coin is a row.
 */
class AssetsLoadCoroutine(private val viewModel: PortfolioViewModel2) {

    suspend fun run() {
        val all = viewModel.currentAssets()
        val hideSmall = AppPreferences.preferences.getBoolean("pref.hide.small.balance", false)
        val small = withContext(Dispatchers.Default) { all.filter { worth(it) < SMALL_BALANCE_USD } }
        if (!hideSmall || small.isEmpty()) {
            viewModel.portfolioSmallBalanceCount = 0
            viewModel.hiddenAssets = null
            return
        }
        viewModel.portfolioSmallBalanceCount = small.size
        viewModel.hiddenAssets = small
        viewModel.estimatedValue = small.sumOf { worth(it) }.toString()
        viewModel.keepShown(all - small.toSet())
    }

    private fun worth(asset: PortfolioAssetModel) = asset.count * (asset.price["USD"] ?: 0.0)

    companion object {
        const val SMALL_BALANCE_USD = 1.0
    }
}
