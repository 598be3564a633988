package app.converter

import analytics.model.KeyValueOverview
import app.coins.dto.CoinModel2
import app.holders.CurrencySettings
import app.mapper.Converter
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewModel
import format.CurrencyFormatter

/**
 * An overview item DTO (TypeConverter, the "key-value-overview" component's items) to the model
 * KeyValueOverviewViewHolder shows — its value is the price in the selected currency,
 * else its name; each part shows only when the server sent it.
 */
class KeyValueOverviewMapper(private val currencySettings: CurrencySettings) : Converter {
    override fun map(source: CoinModel2): Any {
        val dto = source as KeyValueOverview
        val icons = dto.icons.orEmpty()
        return KeyValueOverviewModel(
            title = dto.title.orEmpty(),
            showTitle = dto.title != null,
            icons = icons,
            showIcons = icons.isNotEmpty(),
            profitPercent = dto.profitPercent ?: 0.0,
            showProfitPercent = dto.profitPercent != null,
            formattedProfitPercent = CurrencyFormatter.formatPercent(dto.profitPercent ?: 0.0),
            infoModel = dto.info?.let { InfoModel(description = it.text, link = it.link) },
            showInfo = dto.info != null,
            premium = dto.premium ?: false,
            price = dto.price ?: 0.0,
            formattedValue = dto.price?.let { CurrencyFormatter.formatPrice(it, currencySettings.getCurrencyModel(null)) } ?: dto.name.orEmpty(),
            showValue = dto.price != null || dto.name != null
        )
    }
}
