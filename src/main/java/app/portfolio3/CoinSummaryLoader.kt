/*
 * Builds the display summary for one coin's portfolio history. It loads the coin's holdings on the
 * IO dispatcher and picks, from each per-profit-type map in totalInfo, the entry for the profit
 * type saved for the current selection type. Each amount is converted for the coin's API symbol
 * and formatted with that symbol's currency model. It returns null when there is no profit map.
 * The result carries both the formatted strings and the raw maps, so other profit types stay
 * available.
 */
package app.portfolio3

import app.holdings.PortfolioHistoryTotalInfoModel
import app.common.CurrencyFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PortfolioHistoryViewModel.loadCoinSummary(): PortfolioHistoryTotalInfoModel? {
    // Throws if no coin is set in the filter; checkTransactionFilter only calls this after
    // checking that filter.coin is non-null.
    val coin = filter.coin!!
    // The view model is passed as this@loadCoinSummary because inside withContext plain this is
    // the coroutine scope.
    val holdings = withContext(Dispatchers.IO) { CoinPortfolioCoroutine(this@loadCoinSummary, coin).run() }
    val totalInfo = holdings.totalInfo
    // No summary without profit data
    if (totalInfo.profit == null) return null
    // This one key picks the entry from every map below, so all figures describe the same profit
    // type.
    val profitTypeKey = app.analytics.AppPreferences.getProfitType(selectionType)
    val responseSymbol = profitFormatter.barChartMapper.toApiSymbol(coin.symbol)
    // The currency model comes from the mapped API symbol, not the raw coin symbol, so formatting
    // matches the converted amounts.
    val currencyModel = profitFormatter.currencySettings.getCurrencyModel(responseSymbol)
    // When the map lacks the key, profit stays null and that null is passed on to the formatter
    // and to the model.
    val profit = totalInfo.profit?.get(profitTypeKey)?.let { profitFormatter.overviewMapper.convertedAmount(responseSymbol, it) }
    val avgBuy = totalInfo.averageBuy?.get(profitTypeKey)?.let { profitFormatter.overviewMapper.convertedAmount(responseSymbol, it) }
    val formattedAvgBuy = CurrencyFormatter.formatPriceFromMillionSuffixWithSign(avgBuy, currencyModel)
    val avgSell = totalInfo.averageSell?.get(profitTypeKey)?.let { profitFormatter.overviewMapper.convertedAmount(responseSymbol, it) }
    val formattedAvgSell = CurrencyFormatter.formatPriceFromMillionSuffixWithSign(avgSell, currencyModel)
    val fee = totalInfo.fee?.get(profitTypeKey)?.let { profitFormatter.overviewMapper.convertedAmount(responseSymbol, it) }
    val formattedFee = CurrencyFormatter.formatPriceFromMillionSuffixWithSign(fee, currencyModel)
    val totalCost = totalInfo.totalCost?.get(profitTypeKey)?.let { profitFormatter.overviewMapper.convertedAmount(responseSymbol, it) }
    val formattedTotalCost = CurrencyFormatter.formatPriceFromMillionSuffixWithSign(totalCost, currencyModel)
    // The percentage goes through amountWithUsdFallback instead of convertedAmount, because it is
    // a ratio and not a currency amount.
    val profitPercent = totalInfo.profitPercent?.get(profitTypeKey)?.let { app.labels.OverviewMapper.amountWithUsdFallback(responseSymbol, it) }
    val formattedProfitPercent = CurrencyFormatter.formatPercent(profitPercent, true)
    // A missing count is shown as "-" instead of a number.
    val transactionCount = totalInfo.totalTransactionCount?.toString() ?: "-"
    return PortfolioHistoryTotalInfoModel(
        formattedAvgBuy,
        formattedAvgSell,
        formattedFee,
        profitFormatter.stringProvider.getString(app.labels.CoinLabels.profitTypeResId(profitTypeKey)),
        coin.symbol,
        formattedTotalCost,
        CurrencyFormatter.formatPriceFromMillionSuffixWithSign(profit, currencyModel),
        transactionCount,
        profit,
        formattedProfitPercent,
        totalInfo.averageBuy,
        totalInfo.averageSell,
        totalInfo.totalCost,
        totalInfo.totalWorth,
        totalInfo.profit,
        totalInfo.fee,
        totalInfo.profitPercent
    )
}
