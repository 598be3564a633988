/*
 * Loads chart data for the selected portfolio and publishes it. The request body is built from the
 * selection type and date range, and the callback-based HTTP get is wrapped in a suspending call.
 * If the response has a ready time, the model is cached and a job is scheduled to drop the cache
 * and refresh every portfolio once that time has passed.
 */
package app.portfolio3

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import app.portfolio.PortfolioChartRequestDTO
import app.portfolio.model.ChartDataModel
import app.portfolio2.PortfolioChartCallback
import app.portfolio.chart.PortfolioChartRange
import app.portfolio.util.isExplorer
import app.portfolio.util.isMyPortfolios
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.api.ApiClient

internal suspend fun PortfolioViewModel.loadChart(beReady: Boolean, isInitial: Boolean) {
    val chartDataModel = chartDataModel
    // A cached chart of the selected portfolio whose ready time has already passed is not loaded again
    if (chartDataModel == null || chartDataModel.portfolioId != getSelectedPortfolioKey() || chartDataModel.beReadyAt == null || chartDataModel.beReadyAt!!.time >= System.currentTimeMillis()) {
        val id = getSelectedPortfolioKey()
        val dateRange = getDateRange()
        val selectionType = getSelectionType()
        val shareToken = pendingPortfolioId
        // Maps each chart range to the range string sent in the request; the when covers every
        // enum entry, so it needs no else.
        val dateRangeParam = when (dateRange) {
            PortfolioChartRange.ONE_DAY -> "24h"
            PortfolioChartRange.ONE_WEEK -> "1week"
            PortfolioChartRange.ONE_MONTH -> "1month"
            PortfolioChartRange.THREE_MONTHS -> "3months"
            PortfolioChartRange.SIX_MONTHS -> "6months"
            PortfolioChartRange.ONE_YEAR -> "1year"
            PortfolioChartRange.ALL -> "all"
        }
        // The type is sent as null for the my-portfolios selection and as the selection's type
        // string otherwise.
        val pair = PortfolioChartRequestDTO(if (isMyPortfolios(selectionType)) null else selectionType.type, dateRangeParam)
        val json = chartRepository.gson.toJson(pair)
        val isExplorer = isExplorer(selectionType)
        // Explorer selections use the explorer endpoint; all others use the portfolios endpoint.
        val url = if (isExplorer) "${ApiClient.BASE_URL}v1/explorer/" else "${ApiClient.BASE_URL}v2/portfolios/"
        val newModel = suspendCoroutine<ChartDataModel> {
            // The coroutine stays suspended until this callback resumes it. The URL gets the id
            // and a slash only when the id is non-empty, then "value" and the query string: for id
            // "abc" that is base + "abc/" + "value" + query.
            val callback = PortfolioChartCallback(it, chartRepository, id, dateRange, beReady)
            // (R8 CommonUtils.newBuilderPair/concatThree: a StringBuilder of the parts)
            ApiClient.get(
                StringBuilder(
                    if (!TextUtils.isEmpty(
                            id
                        )
                    ) url + id + "/" else url
                ).append("value").append(ApiClient.toQueryString(json))
                    .toString(), shareToken, callback)
        }
        // Passed true on every call except the initial load.
        publishChartData(newModel, !isInitial)
        val beReadyAt = newModel.beReadyAt
        // Without a ready time, the cache is cleared, so the next call fetches again.
        if (beReadyAt != null) {
            this.chartDataModel = newModel
            // Cancelling first leaves at most one pending delayed refresh.
            chartJob?.cancel()
            chartJob = viewModelScope.launch {
                // Wait until the chart is ready, but at least five seconds
                val remaining = beReadyAt.time - System.currentTimeMillis()
                // Ready in 2 s waits 5 s, ready in 12 s waits 12 s, and a ready time already past
                // waits 5 s.
                delay(if (remaining < 5000L) 5000L else remaining)
                // Clearing the cache makes the refresh below fetch the chart again instead of
                // skipping it.
                this@loadChart.chartDataModel = null
                refreshAllPortfolios(isInitial = false, portfolioChangeOnly = true)
            }
        }
        else this.chartDataModel = null
    }
}
