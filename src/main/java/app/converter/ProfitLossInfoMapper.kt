package app.converter

import analytics.model.AnalyticsProfitLossDTO
import app.coins.dto.CoinModel2
import app.holders.CurrencySettings
import app.mapper.Converter
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsProfitLossModel
import format.CurrencyFormatter
import kotlin.math.abs

/**
 * Missing from the first commit as a class (R8 merged its map into app.shared.HeaderViewHolder.mapToAnalytics, pending);
 * written from its caller TypeConverter (the "profit_loss_info" component's rows): a row DTO to the row the profit/loss
 * card shows — a count as plain text, else the amount with its sign and its percent (MultiTypeViewHolder view type 15
 * colours them by the amount's sign); the row's info for its info icon.
 */
class ProfitLossInfoMapper(private val currencySettings: CurrencySettings) : Converter {
    override fun map(source: CoinModel2): Any {
        val dto = source as AnalyticsProfitLossDTO
        val count = dto.count?.let { CurrencyFormatter.formatCount(it.toString()) }
        return AnalyticsProfitLossModel(
            name = dto.name.orEmpty(),
            count = count,
            formattedPercent = dto.percent?.let { CurrencyFormatter.formatPercent(it, true) },
            profit = dto.price ?: 0.0,
            formattedPrice = count ?: dto.price?.let { CurrencyFormatter.formatPriceWithSign(abs(it), currencySettings.getCurrencyModel(null)) } ?: "-",
            info = dto.info?.let { InfoModel(description = it.text, link = it.link) }
        )
    }
}
