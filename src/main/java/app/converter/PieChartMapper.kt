package app.converter

import android.graphics.Color
import analytics.model.PieChart2
import app.coins.dto.CoinModel2
import app.mapper.Converter
import com.fenmetix.crypto.portfolio_analytics.models.model.PieChartIconModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PieChartModel
import format.CurrencyFormatter

/**
 * A slice DTO (TypeConverter, the "pie-chart" component's items) to the slice model the pie card shows — its share
 * as a formatted percent, its colour parsed (grey when the server sends none), none selected.
 */
class PieChartMapper : Converter {
    override fun map(source: CoinModel2): Any {
        val dto = source as PieChart2
        val percent = dto.percent ?: 0.0
        return PieChartModel(
            id = dto.symbol,
            symbol = dto.symbol,
            icons = dto.icons.map { PieChartIconModel(it.alt, it.url) },
            color = dto.color?.let { Color.parseColor(it) } ?: Color.GRAY,
            percent = percent,
            formattedPercent = CurrencyFormatter.formatPercent(percent),
            selected = false
        )
    }
}
