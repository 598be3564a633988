package app.shared

import analytics.model.AnalyticsProfitLossDTO
import app.coins.dto.CoinModel2
import app.common.CurrencyFormatter
import app.holders.CurrencySettings
import app.mapper.Converter
import app.mapper.ModelMapper
import app.portfolio5.SearchItemDataDTO

import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsProfitLossModel
import home.model.SearchItemDataModel

import kotlin.math.abs

/**
 * R8-merged holder; here its converter kind (the "profit_loss_info" analytics component's rows, which
 * app.converter.TypeConverter hands out for PROFIT_LOSS_INFO) and the search rows' mapper (buildSearchItem, the
 * search store's resourceProvider). Its other kinds wait in HeaderViewHolder.2.kt.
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

    /** (R8's convertPercent is ModelMapper.convertCurrency; its TextHelpers.formatPriceWithSign, in no file, the call made here.) */
    fun buildSearchItem(section: String, dto: SearchItemDataDTO): SearchItemDataModel {
        val profitUsd = dto.profitUsd
        val profitUsdValue = profitUsd ?: 0.0
        val currencySettings = this.primary as CurrencySettings
        // USD profit is converted at the current rate: a rate of 0.9 and -50 USD give -45, and the
        // text is formatted from 45.
        val profit = currencySettings.getRate(null) * profitUsdValue
        val profitPercent = dto.profitPercent
        val profitPercentValue = profitPercent ?: 0.0
        val percent = (this.secondary as ModelMapper).convertCurrency(profitPercentValue)
        val id = dto.id
        val dtoName = dto.name
        val name = dtoName ?: ""
        val dtoLabel = dto.label
        val label = dtoLabel ?: ""
        val icon = dto.icon
        val subIcon = dto.subIcon
        val link = dto.link
        val hasName = !dto.name.isNullOrBlank()
        val hasLabel = !dto.label.isNullOrBlank()
        // Missing profit counts as 0 in the numbers, and hasProfit stays false so it can be told
        // apart from a real zero.
        val hasProfit = dto.profitUsd != null
        val profitText = CurrencyFormatter.formatPriceWithSign(abs(profit), currencySettings.getCurrencyModel(null))
        val percentText = CurrencyFormatter.formatPercent(percent, true)
        return SearchItemDataModel(
            section, id, name, label, icon, subIcon, link, hasName, hasLabel,
            profit, percent, hasProfit, profitText, percentText,
        )
    }
}
