package app.labels

import app.analytics.DateFormats
import app.coins.dto.CoinModel2
import app.currency.convertFromUsd
import app.formatting.CurrencyFormatter
import app.holders.CurrencySettings
import app.mapper.Converter
import app.mapper.ModelMapper
import app.market.MarketItem
import app.market.MarketItemType
import app.portfolio.mapping.CoinMapper
import app.portfolio.mapping.MultiConverter
import app.portfolio5.FeedSection
import analytics.model.CumulativeChart
import analytics.model.KeyValueOverviewSmall
import com.fenmetix.crypto.portfolio_analytics.models.model.CumulativeChartModel
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewSmallModel
import java.util.Date
import kotlin.math.abs

class OverviewMapper(
    private val currencySettings: CurrencySettings,
    private val kind: Int,
) : Converter {
    /**
     * The dto is cast according to kind. A dto of the wrong type for that kind throws
     * ClassCastException.
     */
    override fun mapDto(dto: CoinModel2): Any {
        return when (kind) {
            4 -> {
                dto as CumulativeChart
                // A missing profit counts as 0.0. The formatted text uses its absolute value,
                // while the signed value is kept separately.
                val profit = dto.profit ?: 0.0
                CumulativeChartModel(
                    dto.date ?: Date(),
                    dto.date?.let { DateFormats.dateFormat.get().format(it) } ?: "",
                    dto.profitPercent,
                    profit,
                    CurrencyFormatter.formatPriceWithSign(abs(profit), currencySettings.getCurrencyModel(null)),
                )
            }
            else -> {
                dto as KeyValueOverviewSmall
                KeyValueOverviewSmallModel(
                    name = dto.name ?: "",
                    value = dto.price ?: 0.0,
                    value2 = dto.count ?: 0.0,
                    formatted = dto.price?.let { CurrencyFormatter.formatPrice(it, currencySettings.getCurrencyModel(null)) } ?: dto.count?.let { CurrencyFormatter.formatPercent(it) } ?: "-",
                )
            }
        }
    }

    /**
     * Lookup order is the selected currency's own entry, then the USD entry converted, then 0.0.
     * For example, {"USD": 10.0} with EUR selected yields the converted 10 USD.
     */
    fun localAmount(amount: Map<String, Double>): Double {
        return amount[currencySettings.currencySymbol]
            ?: amount["USD"]?.let { convertFromUsd(currencySettings, null, it) }
            ?: 0.0
    }

    fun convertedAmount(currency: String, amount: Map<String, Double>): Double {
        return amount[currency]
            ?: amount["USD"]?.let { convertFromUsd(currencySettings, currency, it) }
            ?: 0.0
    }

    fun formatMarketItem(marketItem: MarketItem) {
        val amount = marketItem.amount
        marketItem.formattedValue = when (marketItem.type) {
            MarketItemType.MARKET_VALUE, MarketItemType.LOCAL_VALUE -> {
                // Value types are scaled by the selected currency's rate. Asset counts are
                // formatted as plain numbers without conversion.
                CurrencyFormatter.formatCurrency(amount.times(currencySettings.getRate(currencySettings.currencySymbol)), currencySettings.getCurrencyModel(null))
            }
            MarketItemType.MARKET_ASSETS -> {
                CurrencyFormatter.formatNumber(amount, false)
            }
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

    companion object {
        /**
         * Unlike convertedAmount, the USD fallback is returned unconverted. For example, {"USD":
         * 5.0} gives 5.0 for any currency lacking its own entry.
         */
        fun amountWithUsdFallback(currency: String, amount: Map<String, Double>): Double {
            return amount[currency] ?: amount["USD"] ?: 0.0
        }
    }
}
