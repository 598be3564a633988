package app.shared

import analytics.model.AnalyticsProfitLossDTO
import app.coins.dto.CoinModel2
import app.common.CurrencyFormatter
import app.holders.CurrencySettings
import app.mapper.Converter
import app.mapper.ModelMapper

import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsProfitLossModel

import kotlin.math.abs

/**
 * R8-merged holder; here its converter kind (the "profit_loss_info" analytics component's rows, which
 * app.converter.TypeConverter hands out for PROFIT_LOSS_INFO). Its other kinds wait in HeaderViewHolder.2.kt.
 */
class HeaderViewHolder : Converter {
    // What these two slots hold depends on the constructor that was used.
    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    /**
     * This constructor stores its arguments in reverse order; the three-argument one stores them
     * as given, and its flag is never read.
     */
    constructor(o: Any?, o1: Any?) {
        this.secondary = o
        this.primary = o1
    }

    constructor(o: Any?, o1: Any?, marker: Boolean) {
        this.primary = o
        this.secondary = o1
    }

    constructor(currencySettings: CurrencySettings, converter: ModelMapper) {
        this.primary = currencySettings
        this.secondary = converter
    }

    constructor()

    /**
     * A missing name becomes empty, and a missing count or percent gives null text, while the
     * numeric percent falls back to 0.0. (R8's mapToAnalytics is Converter.map; its AnalyticsProfitLoss is
     * AnalyticsProfitLossDTO, whose count, price and info R8's getPrice, getProfit and getInfoType read; its
     * TextHelpers.formatPriceWithSign and SessionHandler.createInfoModel, in no file, are the calls made here.)
     */
    override fun map(source: CoinModel2): Any {
        val dto = source as AnalyticsProfitLossDTO
        val dtoName = dto.name
        val empty = ""
        val name = dtoName ?: ""
        val currencySettings = this.primary as CurrencySettings
        // A row's count (the transactions made) is plain text, and the row shows it in place of an amount.
        val price = if (dto.count != null) {
            val priceValue = dto.count
            format.CurrencyFormatter.formatCount(priceValue.toString())
        } else {
            null
        }
        val percentValue: Number? = dto.percent
        val percentText = if (percentValue != null) CurrencyFormatter.formatPercent(percentValue.toDouble(), true) else null
        val profitValue: Number? = dto.price
        // Profit is formatted from its absolute value; a missing profit gives "-".
        val profit = if (profitValue != null) {
            CurrencyFormatter.formatPriceWithSign(abs(profitValue.toDouble()), currencySettings.getCurrencyModel(null))
        } else {
            "-"
        }
        val infoName = dto.name ?: empty
        val infoType = dto.info
        val info: InfoModel? = infoType?.let { InfoModel(title = infoName, description = it.text, link = it.link) }
        val percent = dto.percent ?: 0.0

        return AnalyticsProfitLossModel(name, price, percentText, percent, price ?: profit, info)
    }
}
