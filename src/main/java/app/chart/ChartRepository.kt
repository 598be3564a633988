package app.chart

import app.portfolio.chart.PortfolioChartRange
import app.portfolio.model.ChartDataModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * The portfolio charts loaded so far (app.portfolio3.PortfolioViewModel), by portfolio id ("all_charts_id" for the
 * total) and range, so a
 * range shown again is drawn at once (PortfolioViewModel.getCachedChartData).
 */
class ChartRepository {
    /** Writes the chart requests (PortfolioChartLoader). */
    val gson = com.google.gson.Gson()

    val charts: MutableMap<String, MutableMap<PortfolioChartRange, ChartDataModel>> = HashMap()

    fun put(portfolioId: String?, range: PortfolioChartRange, chart: ChartDataModel) {
        charts.getOrPut(portfolioId ?: "all_charts_id") { HashMap() }[range] = chart
    }
}

/** My portfolios and the watchlist: the account's own lists. */
fun PortfolioSelectionType.isPersonal(): Boolean =
    this == PortfolioSelectionType.MY_PORTFOLIOS || this == PortfolioSelectionType.WATCHLIST

/** A portfolio looked up (explorer) or shared by someone else: nothing in it can be edited. */
fun PortfolioSelectionType.isExternal(): Boolean =
    this == PortfolioSelectionType.EXPLORER || this == PortfolioSelectionType.SHARED_PORTFOLIO

/** The header shows the selection's icon for the account's own lists. */
fun PortfolioSelectionType.hasSelectionIcon(): Boolean = isPersonal()
