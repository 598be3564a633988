/*
 * Fetches trending wallets and turns each one into a display model with its profit converted and
 * formatted in the user's currency. The models replace the view model's wallet list, which is then
 * published to the trending wallets LiveData.
 */
package app.portfolio6

import net.api.ApiClient
import format.CurrencyFormatter
import formatting.HashUtils
import app.callbacks.ResponseHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.callback.TrendingWalletDTO
import app.callback.TrendingWalletModel as TrendingWalletModel2
import kotlin.coroutines.suspendCoroutine

class TrendingWalletsLoader(
    private val viewModel: PortfolioViewModel
) {
    suspend fun load() {
        val self = viewModel
        val result = withContext(Dispatchers.IO) {
            val repo = self.walletRepository
            suspendCoroutine<List<TrendingWalletDTO>> { cont ->
                val handler = ResponseHandler(22, repo, cont, false)
                ApiClient.instance.getTrendingWallets(5, handler)
            }
        }
        self.walletList.clear()
        // Every model starts unchecked, so a reload drops earlier selections. A missing profit
        // counts as 0.0, and its flag records that it was absent. For example, a profit of 100 USD
        // at a rate of 0.9 gives a price of 90.
        self.walletList.addAll(result.map { dto ->
            val converter = self.trendingConverter
            val profit = dto.profitUsd ?: 0.0
            val currencySettings = converter.currencySettings
            val price = currencySettings.getRate(null) * profit
            val percent = dto.profitPercent ?: 0.0
            TrendingWalletModel2(
                dto.icon,
                dto.subIcon,
                dto.address.orEmpty(),
                dto.label.orEmpty(),
                dto.label != null,
                dto.name.orEmpty(),
                false,
                dto.profitUsd != null,
                percent,
                CurrencyFormatter.formatPercent(percent, false),
                HashUtils.formatPriceWithSign(currencySettings, price),
                price
            )
        })
        // The same list instance is published, so later edits to its checked flags show up when it
        // is published again.
        self.mutableTrendingWallets.value = self.walletList
    }
}
