package assetitems

import app.holders.CurrencySettings
import app.labels.OverviewMapper
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import format.CurrencyFormatter

/**
 * Makes the exit-strategy portfolio's coin rows (LorreVikViewModel.updateSortedAssets): one display copy of each
 * asset in the selected currency, with its exit-price progress (how far today's price is towards the coin's exit
 * price), its share of the total and its profit/loss of the given profit type.
 */
class AssetItemMapper(private val currencySettings: CurrencySettings) {

    private val amounts = OverviewMapper(currencySettings, 0)

    fun map(item: Any, profitType: String, assetOption: Boolean, totalValue: Double, hideBalances: Boolean, flipped: Boolean): Any {
        val asset = item as PortfolioAssetModel
        val currency = CurrencySettingsModel.of(currencySettings)
        val priceNow = amounts.localAmount(asset.price)
        val worth = asset.count * priceNow
        val exit = asset.exitPrice?.takeIf { it.isNotEmpty() }?.let { amounts.localAmount(it) }
        val profit = asset.profit[profitType]?.let { amounts.localAmount(it) } ?: 0.0
        val percent = asset.profitPercent[profitType]?.let { OverviewMapper.amountWithUsdFallback("USD", it) } ?: 0.0
        return asset.copy().apply {
            isLorreVik = true
            priceValue = priceNow
            formattedPrice = CurrencyFormatter.formatPriceWithSign(priceNow, currency)
            totalPrice = worth
            totalPriceFormatted = CurrencyFormatter.formatPriceWithSign(worth, currency)
            countInfoText = "${asset.count} ${asset.coinModel.symbol}"
            // No exit price set: no progress bar; else the share of the way to it, at most 100.
            showPercentProgress = exit != null && exit > 0.0
            progress = if (exit != null && exit > 0.0) (priceNow / exit * 100).coerceIn(0.0, 100.0).toInt() else 0
            percentView = assetOption
            totalValueOnPercent = if (totalValue > 0.0) worth / totalValue * 100 else 0.0
            profitTotalValue = profit
            profitPercentValue = percent
            profitText = CurrencyFormatter.formatPriceWithSign(profit, currency)
            profitPercentText = CurrencyFormatter.formatPercent(percent, true)
            isBalancesFlipped = flipped
            forceHideBalances = hideBalances
        }
    }

    private object CurrencySettingsModel {
        fun of(settings: CurrencySettings) = settings.getCurrencyModel(null)
    }
}
