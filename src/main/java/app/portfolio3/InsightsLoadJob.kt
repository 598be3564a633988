/*
 * Builds the profit-and-loss insights page and publishes it through insightsLiveData. It runs four
 * profit calculations, works out a total cost and reads the cached chart data, then assembles
 * everything into one ProfitLossInsightsPageModel. Each calculation returns a pair that is split
 * into an amount and a percent and formatted the same way. The title and whether the current block
 * is shown both depend on the active date range.
 */
package app.portfolio3

import app.portfolio.model.ProfitAndProfitPercentModel
import app.portfolio.model.ProfitLossInsightsPageModel
import app.portfolio.chart.PortfolioChartRange
import com.fenmetix.crypto.R
import format.CurrencyFormatter

// Load and publish the insights page model.
internal suspend fun PortfolioViewModel.loadInsights() {
    // The four results feed, in order, currentPl, unrealizedPl, realizedPl and allPl. Each is a
    // pair whose first part is the raw amount and whose second part is the percent.
    val oneDayProfitLoss = calculateProfit(null)
    val channelProfitLoss = calculateProfit("ch")
    val rateProfitLoss = calculateProfit("r")
    val allProfitLoss = calculateProfit("all")
    val portfolio = getSelectedPortfolio()
    val totalCostMap = portfolio?.totalProfitLoss?.totalCost
    // The selected portfolio's own cost map is used only when the portfolio, its totalProfitLoss
    // and its totalCost are all non-null. Otherwise the amounts of every portfolio are summed, so
    // two portfolios whose costs map to 100 and 50 give 150.
    val totalCost = if (portfolio == null || portfolio.totalProfitLoss == null || totalCostMap == null) {
        getPortfolios().sumOf {
            amountModelByCurrencyMapper.getAmount(it.totalProfitLoss.totalCost)
        }
    } else {
        amountModelByCurrencyMapper.getAmount(totalCostMap)
    }
    val chartData = getCachedChartData()
    // showCurrent is true only when the range is not ALL and chart data is cached and not still
    // generating. LiveData.value must be set on the main thread.
    insightsLiveData.value = ProfitLossInsightsPageModel(
        showCurrent = getDateRange() != PortfolioChartRange.ALL &&
                chartData != null && !chartData.generating,
        currentTitle = dateRangeModelToInsightsTitleMapper.resourceProvider.getString(
            when(getDateRange()) {
                // The when has no else branch, so each new PortfolioChartRange value needs its own
                // title resource here before this compiles.
                PortfolioChartRange.ONE_DAY -> R.string.portfolio_insights_title_1d
                PortfolioChartRange.ONE_WEEK -> R.string.portfolio_insights_title_1w
                PortfolioChartRange.ONE_MONTH -> R.string.portfolio_insights_title_1m
                PortfolioChartRange.THREE_MONTHS -> R.string.portfolio_insights_title_3m
                PortfolioChartRange.SIX_MONTHS -> R.string.portfolio_insights_title_6m
                PortfolioChartRange.ONE_YEAR -> R.string.portfolio_insights_title_1y
                PortfolioChartRange.ALL -> R.string.portfolio_insights_title_all
            }),
        currentPl = run {
            // amount is passed unformatted as profit and is also formatted with a sign. The
            // percent is passed only in formatted form.
            val (amount, percent) = oneDayProfitLoss
            ProfitAndProfitPercentModel(
                profit = amount,
                formattedProfit = formatSignedPrice(amount),
                formattedProfitPercent = formatPercent(percent)
            )
        },
        unrealizedPl = run {
            val (amount, percent) = channelProfitLoss
            ProfitAndProfitPercentModel(
                profit = amount,
                formattedProfit = formatSignedPrice(amount),
                formattedProfitPercent = formatPercent(percent)
            )
        },
        realizedPl = run {
            val (amount, percent) = rateProfitLoss
            ProfitAndProfitPercentModel(
                profit = amount,
                formattedProfit = formatSignedPrice(amount),
                formattedProfitPercent = formatPercent(percent)
            )
        },
        allPl = run {
            val (amount, percent) = allProfitLoss
            ProfitAndProfitPercentModel(
                profit = amount,
                formattedProfit = formatSignedPrice(amount),
                formattedProfitPercent = formatPercent(percent)
            )
        },
        formattedTotalCost = CurrencyFormatter.formatPriceWithSign(totalCost, currencySettings.getCurrencyModel(null)),
    )
}
