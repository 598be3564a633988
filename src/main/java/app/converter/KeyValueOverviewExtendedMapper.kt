package app.converter

import analytics.model.KeyValueOverviewExtended
import app.coins.dto.CoinModel2
import app.holders.CurrencySettings
import app.mapper.Converter
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewExtendedModel
import format.CurrencyFormatter

/**
 * Missing from the first commit; written from its caller TypeConverter (the "key-value-overview-extended" component's
 * items): an item DTO to the model KeyValueExtendedViewHolder shows — its value is the price in the selected currency,
 * else the count as a percent, else its text; each part shows only when the server sent it.
 */
class KeyValueOverviewExtendedMapper(private val currencySettings: CurrencySettings) : Converter {
    override fun map(source: CoinModel2): Any {
        val dto = source as KeyValueOverviewExtended
        return KeyValueOverviewExtendedModel(
            title = dto.title.orEmpty(),
            showTitle = dto.title != null,
            label = dto.label.orEmpty(),
            showLabel = dto.label != null,
            progress = dto.progress?.toInt() ?: 0,
            showProgress = dto.progress != null,
            infoModel = dto.info?.let { InfoModel(description = it.text, link = it.link) },
            showInfo = dto.info != null,
            formattedValue = dto.price?.let { CurrencyFormatter.formatPrice(it, currencySettings.getCurrencyModel(null)) }
                ?: dto.count?.let { CurrencyFormatter.formatPercent(it) } ?: dto.text.orEmpty()
        )
    }
}
