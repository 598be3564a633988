package app.converter

import analytics.model.BarChartDTO
import app.analytics.DateFormats
import app.coins.dto.CoinModel2
import app.holders.CurrencySettings
import app.mapper.Converter
import com.fenmetix.crypto.portfolio_analytics.models.model.BarChartModel
import format.CurrencyFormatter
import java.util.Date
import kotlin.math.abs

/**
 * A bar DTO to the bar the card shows (TypeConverter, the "bar-chart" component's bars), as the built
 * OverviewMapper maps the cumulative chart's points — its date formatted, its
 * profit kept signed and formatted from its absolute value (the card colours it by the sign).
 */
class BarChartMapper(private val currencySettings: CurrencySettings) : Converter {
    override fun map(source: CoinModel2): Any {
        val dto = source as BarChartDTO
        val profit = dto.profit ?: 0.0
        return BarChartModel(
            dto.date ?: Date(),
            dto.date?.let { DateFormats.formatDate(it) } ?: "",
            dto.profitPercent ?: 0.0,
            profit,
            CurrencyFormatter.formatPriceWithSign(abs(profit), currencySettings.getCurrencyModel(null)),
        )
    }
}
