package app.converter

import analytics.model.GaugeChartDataDTO
import analytics.model.GaugeListItemDTO
import android.graphics.Color
import app.coins.dto.CoinModel2
import app.common.CurrencyFormatter
import app.holders.CurrencySettings
import app.labels.OverviewMapper
import app.mapper.Converter
import app.mapper.PortfolioMapper
import com.fenmetix.crypto.portfolio_analytics.models.model.GaugeChartDataModel
import com.fenmetix.crypto.portfolio_analytics.models.model.GaugeListItemIcon
import com.fenmetix.crypto.portfolio_analytics.models.model.GaugeListItemModel

/** A "#rrggbb" colour of the wire, null when missing or not a colour. */
private fun String?.toColorOrNull(): Int? = this?.let { runCatching { Color.parseColor(it) }.getOrNull() }

/**
 * A gauge chart's sections (start, end, colour) for MultiTypeViewHolder kind 16's GaugeView (TypeConverter).
 */
class GaugeChartMapper : Converter {
    override fun map(source: CoinModel2): Any = (source as GaugeChartDataDTO).let { GaugeChartDataModel(it.start, it.end, it.color.toColorOrNull()) }
}

/**
 * A gauge list's group (GaugeItemViewHolder's
 * card: percent, title, total in the user's currency, its coins' icons and count, colour) and its assets, which the
 * GAUGE_LIST sheet lists (app.mapper.PortfolioMapper.toAssetModel, as the portfolio page maps them).
 */
class GaugeListMapper(private val currencySettings: CurrencySettings) : Converter {
    override fun map(source: CoinModel2): Any = (source as GaugeListItemDTO).let { dto ->
        val elements = dto.elements.mapIndexed { i, asset -> PortfolioMapper().toAssetModel(asset, i) }
        GaugeListItemModel(
            formattedPercent = CurrencyFormatter.formatPercent(dto.percent, false),
            title = dto.title,
            tab = dto.tab,
            formattedTotal = CurrencyFormatter.formatWithSign(OverviewMapper(currencySettings, 0).localAmount(mapOf("USD" to dto.total)),
                currencySettings.getCurrencyModel(null)),
            showAssets = elements.isNotEmpty(),
            assetsCount = "${elements.size} assets",
            icons = dto.icons.map { GaugeListItemIcon(it.symbol, it.url) },
            color = dto.color.toColorOrNull() ?: 0,
            elements = elements
        )
    }
}
