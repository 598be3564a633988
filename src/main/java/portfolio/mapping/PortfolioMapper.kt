/*
 * Turns portfolio data into display models priced in the user's selected currency: carousel coins,
 * list rows and widget rows. Amounts come from per-currency maps resolved through OverviewMapper.
 * Formatted texts come from CurrencyFormatter and HashUtils, using the currency model from
 * CurrencySettings. In mapCarousel and toWidgetModel, a coin whose symbol equals the selected
 * currency symbol gets zero profit and zero percent change. updateAsset fills many derived fields
 * in a fixed order, because totalPrice, totalValueOnPercent and progress build on values set
 * earlier.
 */
package portfolio.mapping

import app.analytics.AppPreferences
import app.coins.dto.CoinModel2
import app.common.CurrencyFormatter
import app.holders.CurrencySettings
import app.labels.OverviewMapper
import app.mapper.Converter
import app.markets.WidgetTheme
import app.portfolio.PortfolioAssetDTO
import app.portfolio7.PortfolioAsset
import analytics.model.CarouselCoinDTO
import assets.AssetType
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.models.model.CarouselCoinModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import formatting.HashUtils
import kotlin.math.abs
import kotlin.math.absoluteValue

class PortfolioMapper(
    private val calculator: OverviewMapper,
    private val currencySettings: CurrencySettings
) : Converter {

    /**
     * Any item that is not a CarouselCoinDTO throws ClassCastException.
     */
    override fun map(item: CoinModel2): Any = mapCarousel(item as CarouselCoinDTO)

    fun mapCarousel(source: CarouselCoinDTO): CarouselCoinModel {
        val currencyModel = currencySettings.getCurrencyModel(null)
        
        // Zeroed when the coin is the selected currency itself; otherwise it resolves the "pt"
        // map, and a missing entry is treated as an empty map.
        val profitValue = if (source.symbol == currencySettings.currencySymbol) {
            0.0
        } else {
            calculator.localAmount(source.profitLoss["pt"] ?: emptyMap())
        }
        
        val profitPercentValue = if (source.symbol == currencySettings.currencySymbol) {
            0.0
        } else {
            calculator.convertedAmount(currencySettings.currencySymbol, source.profitLoss["pp"] ?: emptyMap())
        }

        return CarouselCoinModel(
            id = source.id,
            logo = source.logo,
            symbol = source.symbol,
            name = source.name,
            formattedPrice = CurrencyFormatter.formatWithSign(calculator.localAmount(source.price ?: emptyMap()), currencyModel),
            profitText = CurrencyFormatter.formatWithSign(abs(profitValue), currencyModel),
            profitValue = profitValue,
            profitPercentText = CurrencyFormatter.formatPercentAbs(profitPercentValue, showSign = true),
            profitPercentValue = profitPercentValue
        )
    }

    fun updateAsset(
        asset: PortfolioAssetModel,
        profitChangeType: String,
        isPercentView: Boolean = false,
        portfolioTotalUsd: Double = 1.0,
        isLorreVikChecked: Boolean = false,
        flipInfoSection: Boolean = false,
        hideEntireInfo: Boolean = false
    ): PortfolioAssetModel {
        // Works on a copy so the given asset is left unchanged
        val newModel = asset.copy()
        
        // A profit period with no entry resolves to an empty map rather than failing.
        val assetProfitPercent = newModel.profitPercent[profitChangeType] ?: emptyMap()
        val assetProfits = newModel.profit[profitChangeType] ?: emptyMap()
        
        val currencyModel = currencySettings.getCurrencyModel(null)
        // Falls back to "USD" when there is no currency model, and that symbol is used for every
        // conversion below.
        val currencySymbol = currencyModel?.symbol ?: "USD"
        
        // When exitPrice is set, it becomes the base price and the percent progress is shown;
        // otherwise the current price is the base.
        newModel.showPercentProgress = newModel.exitPrice != null
        val basePrice = newModel.exitPrice ?: newModel.price
        val localBasePrice = calculator.convertedAmount(currencySymbol, basePrice)
        
        // Only an isLorreVik asset whose flag is not checked is priced at the base (exit) price;
        // every other asset is priced at the current price.
        newModel.priceValue = if (newModel.isLorreVik && !isLorreVikChecked) {
            localBasePrice
        } else {
            calculator.convertedAmount(currencySymbol, newModel.price)
        }

        newModel.percentView = isPercentView

        // Formatting
        newModel.formattedPrice = CurrencyFormatter.formatWithSign(newModel.priceValue ?: 0.0, currencyModel)
        // Stays null when priceValue is null; the formatted total then shows 0.0.
        newModel.totalPrice = newModel.priceValue?.let { it * newModel.count }
        newModel.totalPriceFormatted = CurrencyFormatter.formatWithSign(newModel.totalPrice ?: 0.0, currencyModel)
        
        newModel.profitTotalValue = calculator.convertedAmount(currencySymbol, assetProfits)
        newModel.profitPercentValue = OverviewMapper.convertedPercent(currencySymbol, assetProfitPercent)

        // This is the share of the portfolio total in percent: a totalPrice of 250 with
        // portfolioTotalUsd 1000 gives 25.0. With the default total of 1.0, the share is
        // totalPrice × 100.
        newModel.totalValueOnPercent = newModel.totalPrice?.let { it / portfolioTotalUsd * 100 } ?: 0.0
        
        // For isLorreVik assets, progress is the current price relative to the base price: a
        // current price of 30 against an exit price of 60 gives 50. Without an exit price, the
        // base equals the price, so the result is 100.
        val progressResult = if (newModel.isLorreVik) {
            val localBypass = calculator.convertedAmount(currencySymbol, newModel.price)
            (localBypass / localBasePrice) * 100
        } else {
            newModel.totalValueOnPercent
        }
        // A zero base price produces Infinity or NaN, which toInt turns into Int.MAX_VALUE or 0.
        newModel.progress = progressResult?.toInt() ?: 0
        
        // profitTotalValue was set just above, and abs drops its sign for the text.
        newModel.profitText = CurrencyFormatter.formatWithSign(abs(newModel.profitTotalValue!!), currencyModel)
        newModel.profitPercentText = CurrencyFormatter.formatPercentAbs(newModel.profitPercentValue, true)

        // Percent view shows the portfolio share without a sign; otherwise the row shows the coin
        // quantity.
        newModel.countInfoText = if (isPercentView) {
            newModel.totalValueOnPercent?.let { CurrencyFormatter.formatPercentAbs(it, false) } ?: "-"
        } else {
            CurrencyFormatter.formatAmount(newModel.coinModel.symbol, newModel.count)
        }

        // Copy coinModel and set percentChangeText
        val updatedCoinModel = newModel.coinModel.copy()
        // The text is set on a copy of coinModel that is then swapped in, so the instance the
        // original asset holds is not written.
        updatedCoinModel.percentChangeText = CurrencyFormatter.formatPercentAbs(newModel.coinModel.percentChange24h, true)
        newModel.coinModel = updatedCoinModel
        
        newModel.assetType = if (isLorreVikChecked) AssetType.COIN else AssetType.REGULAR
        newModel.isBalancesFlipped = flipInfoSection
        newModel.forceHideBalances = hideEntireInfo
        
        // A profit percent of exactly zero counts as positive for the tint.
        newModel.profitFlippedTint = if (newModel.profitPercentValue >= 0) {
            R.attr.tag2Positive
        } else {
            R.attr.tagNegative
        }

        return newModel
    }

    fun toWidgetModel(dto: PortfolioAssetDTO, widgetTheme: WidgetTheme): PortfolioAsset {
        // Null when the DTO has no price; the asset value below is then null as well.
        val localBasePrice = dto.price?.let { calculator.localAmount(it) }
        val symbol = dto.coinDTO.symbol ?: ""

        // Both this percent and the profit below use the period from AppPreferences.periodKey(),
        // so they always describe the same period.
        val percentChange = if (symbol == currencySettings.currencySymbol) {
            0.0
        } else {
            calculator.convertedAmount(
                currencySettings.currencySymbol,
                dto.profitPercent?.get(AppPreferences.periodKey()) ?: emptyMap(),
            )
        }

        // Null if either count or price is missing. The numeric value then falls back to 0.0,
        // while the formatted value text receives null.
        val assetValue = dto.count?.let { localBasePrice?.times(it) }

        // Name and total-amount colors differ per theme, whereas the value and price hint colors
        // are the same for AUTO and DARK.
        val nameTextColor = when (widgetTheme) {
            WidgetTheme.AUTO -> R.color.colorTextWidgetPrimary
            WidgetTheme.LIGHT -> R.color.colorTextWidgetPrimaryLight
            WidgetTheme.DARK -> R.color.colorTextWidgetPrimaryDark
        }

        val valueTextColor = when (widgetTheme) {
            WidgetTheme.AUTO, WidgetTheme.DARK -> R.color.colorWidgetHintText
            WidgetTheme.LIGHT -> R.color.colorWidgetHintTextLight
        }

        // These three choices share one condition: zero or positive change takes the green and up
        // variants, and negative change takes the red and down variants.
        val percentChangeBgColor = if (percentChange >= 0) R.drawable.background_green_widget else R.drawable.background_red_widget

        val percentChangeIcon = if (percentChange >= 0) R.drawable.ic_power_up_wiz else R.drawable.ic_power_down_widget

        val percentChangeTextColor = if (percentChange >= 0) R.color.green_64ffaf_905effda else R.color.red_ff4f4f_905eff5b

        val totalAmountTextColor = when (widgetTheme) {
            WidgetTheme.AUTO -> R.color.colorTextWidgetSecondary
            WidgetTheme.LIGHT -> R.color.colorTextWidgetSecondaryLight
            WidgetTheme.DARK -> R.color.colorTextWidgetSecondaryDark
        }

        val priceTextColor = when (widgetTheme) {
            WidgetTheme.AUTO, WidgetTheme.DARK -> R.color.colorWidgetHintText
            WidgetTheme.LIGHT -> R.color.colorWidgetHintTextLight
        }

        val quantityFormatted = CurrencyFormatter.formatAmount(dto.coinDTO.symbol, dto.count)

        // The arguments are positional, so their order must match PortfolioAsset's parameter
        // order; several adjacent arguments share a type and would not fail to compile if swapped.
        return PortfolioAsset(
            dto.id,
            dto.coinDTO.name.orEmpty(),
            quantityFormatted,
            totalAmountTextColor,
            symbol,
            nameTextColor,
            percentChangeBgColor,
            percentChangeIcon,
            dto.coinDTO.iconUrl,
            assetValue ?: 0.0,
            valueTextColor,
            HashUtils.formatPriceWithSign(currencySettings, price = assetValue),
            priceTextColor,
            HashUtils.formatPriceWithSign(currencySettings, price = localBasePrice),
            CurrencyFormatter.formatPercentAbs(percentChange, true),
            HashUtils.formatPriceWithSign(
                currencySettings,
                price = if (dto.coinDTO.symbol != currencySettings.currencySymbol) {
                    // The profit is shown as an absolute amount, and the last argument carries its
                    // direction as percentChange >= 0.
                    calculator.localAmount(
                        dto.profit?.get(AppPreferences.periodKey()) ?: emptyMap(),
                    ).absoluteValue
                } else {
                    0.0
                },
            ),
            percentChangeTextColor,
            percentChange >= 0,
        )
    }

    /**
     * Each call builds a new OverviewMapper and PortfolioMapper, and uses updateAsset's defaults.
     * In that case it is not a percent view and the total is 1.0, so totalValueOnPercent is
     * totalPrice × 100.
     */
    companion object {
        /**
         * One asset of a gauge list sheet's page (GaugeListDetailsElementsFragment), priced in the user's currency
         * for the chosen profit period (updateAsset's row texts).
         */
        fun toListItem(settings: CurrencySettings, asset: PortfolioAssetModel): PortfolioAssetModel =
            PortfolioMapper(OverviewMapper(settings, 0), settings).updateAsset(asset, AppPreferences.periodKey())
    }
}
