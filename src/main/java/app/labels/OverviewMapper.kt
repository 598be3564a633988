package app.labels

import app.analytics.DateFormats
import app.coins.dto.CoinModel2
import format.CurrencyFormatter
import viewModel.CurrencyConverter
import app.holders.CurrencySettings
import app.mapper.Converter
import analytics.model.CumulativeChartDTO
import analytics.model.KeyValueOverviewSmall
import com.fenmetix.crypto.portfolio_analytics.models.model.CumulativeChartModel
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewSmallModel
import java.util.Date
import market.MarketItem
import market.MarketMetric
import kotlin.math.abs
import app.mapper.ModelMapper
import app.portfolio.mapping.CoinMapper
import app.portfolio.mapping.MultiConverter
import app.portfolio5.FeedSection

// createConverter (the feed converters CoinMapper / MultiConverter are built); app.currency's
// convertFromUsd is viewModel.CurrencyConverter.convert, app.formatting.CurrencyFormatter is format.CurrencyFormatter.
class OverviewMapper(
    private val currencySettings: CurrencySettings,
    private val kind: Int,
) : Converter {
    /**
     * The dto is cast according to kind. A dto of the wrong type for that kind throws
     * ClassCastException. (R8's mapDto is Converter.map, as app.mapper.ModelMapper names it.)
     */
    override fun map(dto: CoinModel2): Any {
        return when (kind) {
            4 -> {
                dto as CumulativeChartDTO
                // A missing profit counts as 0.0. The formatted text uses its absolute value,
                // while the signed value is kept separately.
                val profit = dto.profit ?: 0.0
                CumulativeChartModel(
                    dto.date ?: Date(),
                    dto.date?.let { DateFormats.formatDate(it) } ?: "",
                    dto.profitPercent,
                    profit,
                    CurrencyFormatter.formatPriceWithSign(abs(profit), currencySettings.getCurrencyModel(null)),
                )
            }
            else -> {
                dto as KeyValueOverviewSmall
                KeyValueOverviewSmallModel(
                    name = dto.name ?: "",
                    price = dto.price ?: 0.0,
                    count = dto.count ?: 0.0,
                    formattedValue = dto.price?.let { CurrencyFormatter.formatPrice(it, currencySettings.getCurrencyModel(null)) } ?: dto.count?.let { CurrencyFormatter.formatPercent(it) } ?: "-",
                )
            }
        }
    }

    /**
     * Fills the home header's texts: the totals are scaled by the
     * selected currency's rate, BTC dominance is a share and shown as a percentage; the change is the 24h percentage.
     */
    fun formatMarketItem(marketItem: MarketItem) {
        val amount = marketItem.value
        marketItem.valueText = when (marketItem.metric) {
            MarketMetric.MarketCap, MarketMetric.Volume24h -> {
                CurrencyFormatter.formatCurrency(amount.times(currencySettings.getRate(currencySettings.currencySymbol)), currencySettings.getCurrencyModel(null))
            }
            MarketMetric.BtcDominance -> CurrencyFormatter.formatPercent(amount)
        }
        marketItem.changeText = CurrencyFormatter.formatPercent(marketItem.change24h, true)
    }

    /**
     * Lookup order is the selected currency's own entry, then the USD entry converted, then 0.0.
     * For example, {"USD": 10.0} with EUR selected yields the converted 10 USD.
     */
    fun localAmount(amount: Map<String, Double>): Double {
        return amount[currencySettings.currencySymbol]
            ?: amount["USD"]?.let { CurrencyConverter.convert(currencySettings, null, it) }
            ?: 0.0
    }

    fun convertedAmount(currency: String, amount: Map<String, Double>): Double {
        return amount[currency]
            ?: amount["USD"]?.let { CurrencyConverter.convert(currencySettings, currency, it) }
            ?: 0.0
    }

    companion object {
        /** A percent for [currency] (portfolio.mapping.PortfolioMapper): percents need no rate, so the USD one stands in. */
        fun convertedPercent(currency: String, percents: Map<String, Double>): Double = amountWithUsdFallback(currency, percents)

        /**
         * Unlike convertedAmount, the USD fallback is returned unconverted. For example, {"USD":
         * 5.0} gives 5.0 for any currency lacking its own entry.
         */
        fun amountWithUsdFallback(currency: String, amount: Map<String, Double>): Double {
            return amount[currency] ?: amount["USD"] ?: 0.0
        }
    }

    fun createConverter(type: FeedSection): Converter {
        // Branches follow the declaration order of FeedSection.
        return when (type.ordinal) {
            2 -> ModelMapper(currencySettings, 7)
            0 -> MultiConverter(2)
            // Reordering FeedSection silently changes which converter each section gets.
            1 -> ModelMapper(currencySettings, 4)
            else -> CoinMapper()
        }
    }
}
