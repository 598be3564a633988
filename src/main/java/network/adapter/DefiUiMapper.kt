package network.adapter

import analytics.model.PortfolioAnalytics
import app.mapper.Converter
import app.portfolio.analytics.AnalyticsType
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsFilterModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel

/**
 * One analytics component (the server's PortfolioAnalytics DTO) to the model the analytics screen shows
 * (app.analytics2.AnalyticsRepository), its data items mapped by the type's converter (items no converter maps are
 * left out).
 */
class DefiUiMapper {
    fun map(dto: PortfolioAnalytics, converter: Converter?): PortfolioAnalyticsModel<IModel> {
        val type = dto.type?.let { t -> AnalyticsType.entries.firstOrNull { it.name == t.name } } ?: AnalyticsType.UNKNOWN
        return PortfolioAnalyticsModel(
            id = dto.id,
            type = type,
            name = dto.name.orEmpty(),
            info = dto.info?.let { InfoModel(description = it.text, link = it.link) },
            showInfo = dto.info != null,
            filters = dto.filters.orEmpty().map { AnalyticsFilterModel(it.name, it.key, it.title ?: it.name, it.selected ?: false) },
            rangeSupported = dto.rangeSupported ?: false,
            data = dto.data.orEmpty().mapNotNull { item -> converter?.map(item) as? IModel },
            sharable = dto.sharable ?: false,
            premium = dto.premium ?: false,
            total = dto.total ?: 0,
            value = dto.value ?: 0.0
        )
    }
}
