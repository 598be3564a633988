package app.portfolio.assets

import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import java.text.NumberFormat
import java.util.Locale

/**
 * The Portfolio tab's coin row texts (PortfolioViewModel2.createAssetViewModel): count and
 * symbol, price, worth at today's price, profit/loss of the profit type and its percent; hidden balances (the user's
 * setting, or the coin's own forceHideBalances) show no count, worth or profit; [showPercent] shows each coin's share
 * of [balance] (the total) instead of its worth.
 */
class AssetModelMapper {

    fun map(
        asset: PortfolioAssetModel, profitType: String, hideBalances: Boolean, balance: Double, compact: Boolean,
        showPercent: Boolean, hideZeroBalances: Boolean,
    ): PortfolioAssetModel = asset.copy().apply {
        val price = asset.price[USD] ?: asset.price.values.firstOrNull() ?: 0.0
        val profit = asset.profit[profitType]?.get(USD) ?: 0.0
        val percent = asset.profitPercent[profitType]?.get(USD) ?: 0.0
        val worth = asset.count * price
        val count = NumberFormat.getNumberInstance(Locale.US).apply { maximumFractionDigits = if (compact) 4 else 8 }.format(asset.count)
        priceValue = price
        totalPrice = worth
        countInfoText = "$count ${asset.coinModel.symbol}"
        formattedPrice = money(price)
        totalPriceFormatted = money(worth)
        profitText = money(profit, true)
        profitTotalValue = profit
        profitPercentValue = percent
        profitPercentText = String.format(Locale.US, "%+.2f%%", percent)
        totalValueOnPercent = if (balance > 0) worth / balance * 100 else 0.0
        percentView = showPercent
        forceHideBalances = asset.forceHideBalances || hideBalances || (hideZeroBalances && asset.count == 0.0)
    }

    private fun money(value: Double, signed: Boolean = false): String {
        val text = NumberFormat.getCurrencyInstance(Locale.US).format(kotlin.math.abs(value))
        return if (signed) (if (value < 0) "-" else "+") + text else (if (value < 0) "-" else "") + text
    }

    private companion object {
        const val USD = "USD"
    }
}
