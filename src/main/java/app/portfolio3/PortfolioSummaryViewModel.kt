/*
 * Holds a portfolio's open positions and turns them into display rows. PortfolioLoadTask, launched
 * by showPortfolio, fills summary and positions. publishSummary then posts one list to
 * summaryLiveData: a header row when summary is set, followed by one row per position. USD amounts
 * are converted with the currency settings' rate and sign. With no positions the posted list is
 * empty, even if a summary exists.
 */
package app.portfolio3

import androidx.lifecycle.MutableLiveData
import app.analytics.AppPreferences
import app.callbacks2.CallbackDispatcher
import app.holders.CurrencySettings
import com.fenmetix.crypto.util.FormatterUtils
import com.google.gson.Gson
import format.Formatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.portfolio.model.OpenPositionHeaderModel
import app.portfolio.model.OpenPositionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlin.math.abs

class PortfolioSummaryViewModel(
    val dispatcher: DispatcherProvider,
    // R8's c_2 here: the Gson the positions answer is read with (ResponseHandler kind 6)
    val metaProvider: Gson,
    // R8's BarChartMapper / CurrencyConfig here: only their currency settings are read
    val currencySettings: CurrencySettings,
) : BaseViewModel() {
    var selectedId: String? = null
    var summary: OpenPositionHeaderModel? = null
    val summaryLiveData = MutableLiveData<Any>()
    val positionsLiveData = MutableLiveData<Any>()
    var updateScheduled = false
    /**
     * PortfolioLoadTask clears and refills this list, and publishSummary only reads it.
     */
    val positions = mutableListOf<OpenPositionModel>()
    var isSelectedType = PortfolioSelectionType.MY_PORTFOLIOS
    var shouldUpdate = true
    val updateCallback = CallbackDispatcher(this, 21)

    fun publishSummary() {
        val items = mutableListOf<Any>()
        if (positions.isNotEmpty()) {
            summary?.let { summary ->
                val percent = summary.percentUsd
                val settings = currencySettings
                val rate = settings.getRate(null)
                // The sign comes from the USD profit, and zero counts as "+". For example,
                // profitUsd -12.5 at rate 0.9 gives "-" followed by the formatted 11.25, the
                // absolute converted value.
                val profitText = StringBuilder().apply {
                    append(if (summary.profitUsd >= 0.0) "+" else "-")
                    append(FormatterUtils.formatPriceWithSign(abs(rate * summary.profitUsd), settings.getCurrencySign(null) ?: ""))
                }.toString()
                // No rate is applied to the percent, because it is the same in any currency.
                val percentText = Formatter.formatPercent(percent, true)

                // The header copies the summary's numbers and replaces only the texts.
                // profitCurrency keeps the unconverted USD profit.
                items.add(
                    OpenPositionHeaderModel(
                        countText = summary.countText,
                        percentUsd = summary.percentUsd,
                        profitUsd = summary.profitUsd,
                        percentText = percentText,
                        profitText = profitText,
                        profitCurrency = summary.profitUsd
                    )
                )
            }
            val positionItems = positions.map { position ->
                // the flip-balances preference pair is the tab's hide-balance setting here
                val flipBalances = AppPreferences.isHideBalance()
                // Each row is a new model built from the stored position, and its price texts,
                // tint and flip flag are overwritten in apply. The objects in positions keep their
                // own values.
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
                    balancesFlipped = position.balancesFlipped,
                    flippedPercentTint = position.flippedPercentTint
                ).apply {
                    // The rows' prices are converted to the user's currency here; the answer carries them in USD.
                    val settings = currencySettings
                    val sign = settings.getCurrencySign(null) ?: ""
                    // A missing USD price leaves its text empty.
                    entryPriceText = position.entryPriceUsd?.let { FormatterUtils.formatPriceWithSign(settings.getRate(null) * it, sign) }.orEmpty()
                    marketPriceText = position.marketPriceUsd?.let { FormatterUtils.formatPriceWithSign(settings.getRate(null) * it, sign) }.orEmpty()
                    liquidityPriceText = position.liquidityPriceUsd?.let { FormatterUtils.formatPriceWithSign(settings.getRate(null) * it, sign) }.orEmpty()
                    // Theme attribute ids for the profit and loss colors
                    flippedPercentTint = if (position.profitAmount >= 0.0) {
                        com.fenmetix.crypto.R.attr.colorGreen // attr 2130968965
                    } else {
                        com.fenmetix.crypto.R.attr.chartNegativeColor // attr 2130969043
                    }
                    balancesFlipped = flipBalances
                }
                model
            }
            items.addAll(positionItems)
        }
        // The list is posted even when empty, so observers see the rows cleared once positions is
        // empty.
        summaryLiveData.postValue(items)
    }

    /** Loads the selected portfolio's open positions again (the page's refresh). */
    fun showPortfolio() {
        // This runs on Main, and PortfolioLoadTask moves only the fetch to IO.
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) { PortfolioLoadTask(this@PortfolioSummaryViewModel).run() }
    }
}
