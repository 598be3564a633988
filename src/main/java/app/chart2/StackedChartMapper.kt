package app.chart2

import android.graphics.Color
import analytics.model.StackedChart2
import app.coins.dto.CoinModel2
import app.holders.CurrencySettings
import app.mapper.Converter
import com.fenmetix.crypto.portfolio_analytics.models.model.StackedChartModel
import formatting.HashUtils

class StackedChartMapper(private val currencySettings: CurrencySettings) : Converter {

    override fun map(dto: CoinModel2): Any {
        // The cast throws ClassCastException for any other CoinModel2, so this converter only
        // accepts StackedChart2.
        dto as StackedChart2
        return StackedChartModel(
            dto.name,
            try {
                // An unparsable or missing color string falls back to gray instead of failing the
                // whole model.
                Color.parseColor(dto.color)
            } catch (e: Exception) {
                Color.GRAY
            },
            dto.price,
            HashUtils.formatPriceWithSign(currencySettings, price = dto.price)
        )
    }
}
