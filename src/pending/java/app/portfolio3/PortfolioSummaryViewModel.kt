package app.portfolio3

import androidx.lifecycle.M
import androidx.lifecycle.MutableLiveData
import app.analytics.AppPreferences
import app.callbacks2.CallbackDispatcher
import app.currency.CurrencyConverter
import app.formatting.CurrencyFormatter
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.market.BarChartMapper
import app.portfolio.model.OpenPositionHeaderModel
import app.portfolio.model.OpenPositionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import io.sentry.internal.debugmeta.c_2
import portfolio.currency.CurrencyConfig
import kotlin.math.abs

class PortfolioSummaryViewModel(
    private val dispatcher: DispatcherProvider,
    private val portfoliosRepository: c_2,
    private val transactionsRepository: BarChartMapper,
    private val currencyConfig: CurrencyConfig
) : BaseViewModel() {
    var selectedId: String? = null
    var summary: OpenPositionHeaderModel? = null
    val summaryLiveData = MutableLiveData<Any>()
    val positionsLiveData = M<Any>(1)
    var updateScheduled = false
    val positions = mutableListOf<OpenPositionModel>()
    var isSelectedType = PortfolioSelectionType.MY_PORTFOLIOS
    var shouldUpdate = true
    val updateCallback = CallbackDispatcher(this, 21)

    /**
     * Builds the list for summaryLiveData: the header, if a summary is set, followed by one row
     * per position. An empty positions list publishes an empty list, even when summary is
     * non-null.
     */
    fun publishSummary() {
        val items = mutableListOf<Any>()
        if (positions.isNotEmpty()) {
            summary?.let { summary ->
                val percent = currencyConfig.displaySettings.convertPercent(summary.percentUsd)
                val settings = currencyConfig.currencySettings
                val rate = settings.getRate(null)
                val profitText = StringBuilder().apply {
                    // The sign comes from the USD profit, and the amount is formatted as an
                    // absolute value. So a loss of -12.5 at rate 2 shows as "-" followed by the
                    // formatted 25.
                    append(if (summary.profitUsd >= 0.0) "+" else "-")
                    append(CurrencyFormatter.formatPrice(
                        amount = abs(rate * summary.profitUsd),
                        currencyModel = settings.getCurrencyModel(null)
                    ))
                }.toString()
                // The percent is converted by the display settings before it is formatted.
                val percentText = CurrencyFormatter.formatPercent(percent, true)

                items.add(
                    OpenPositionHeaderModel(
                        countText = summary.countText,
                        percentUsd = summary.percentUsd,
                        profitUsd = summary.profitUsd,
                        percentText = percentText,
                        profitText = profitText,
                        profitAmount = summary.profitUsd
                    )
                )
            }
            val positionItems = positions.map { position ->
                val flipBalances = AppPreferences.isFlipEnabled() && AppPreferences.shouldFlipBalances()
                val model = OpenPositionModel(
                    id = position.id,
                    coinModel = position.coinModel,
                    iconLogo = position.iconLogo,
                    amountText = position.amountText,
                    sideValueText = position.sideValueText,
                    sideValueProfit = position.sideValueProfit,
                    marginValueText = position.marginValueText,
                    entryPriceUsd = position.entryPriceUsd,
                    marketPriceUsd = position.marketPriceUsd,
                    liquidityPriceUsd = position.liquidityPriceUsd,
                    pairText = position.pairText,
                    profitAmount = position.profitAmount,
                    profitAmountText = position.profitAmountText,
                    profitPercent = position.profitPercent,
                    profitPercentText = position.profitPercentText,
                    entryPriceText = position.entryPriceText,
                    marketPriceText = position.marketPriceText,
                    liquidityPriceText = position.liquidityPriceText,
                    isBalancesFlipped = position.isBalancesFlipped,
                    flippedPercentTextColor = position.flippedPercentTextColor
                ).apply {
                    // Prices in the rows use transactionsRepository's currency settings, while the
                    // header uses currencyConfig's settings.
                    val settings = transactionsRepository.currencySettings
                    val currencyModel = settings.getCurrencyModel(null)
                    // A null USD price stays null and goes to formatPrice unconverted.
                    entryPriceText = CurrencyFormatter.formatPrice(
                        position.entryPriceUsd?.let {
                            CurrencyConverter.convert(settings, null, it)
                        },
                        currencyModel
                    )
                    marketPriceText = CurrencyFormatter.formatPrice(
                        position.marketPriceUsd?.let {
                            CurrencyConverter.convert(settings, null, it)
                        },
                        currencyModel
                    )
                    liquidityPriceText = CurrencyFormatter.formatPrice(
                        position.liquidityPriceUsd?.let {
                            CurrencyConverter.convert(settings, null, it)
                        },
                        currencyModel
                    )
                    // Theme attribute ids for the profit and loss colors
                    flippedPercentTextColor = if (position.profitAmount >= 0.0) {
                        2130968965
                    } else {
                        2130969043
                    }
                    isBalancesFlipped = flipBalances
                }
                model
            }
            items.addAll(positionItems)
        }
        // This is always published, so an empty positions list clears any rows already shown.
        summaryLiveData.l(items)
    }
}
