/*
 * Turns the callback-based coin chart request into a suspending call for the view model's coin and
 * selected interval. It returns whatever PortfolioChartCallback resumes with.
 */
package app.callbacks2

import app.network.cache.PortfolioWidgetHelper
import chart.model.CoinChartDataModel
import kotlinx.coroutines.CoroutineScope
import net.api.ApiClient
import fenmetix.callbacks.PortfolioChartCallback
import kotlin.coroutines.suspendCoroutine

class ChartDataFetcher(
    private val viewModel: CoinDetailViewModel
) : suspend (CoroutineScope) -> CoinChartDataModel {
    override suspend fun invoke(scope: CoroutineScope): CoinChartDataModel {
        // The resumed value is cast after resumption, so anything other than a CoinChartDataModel,
        // null included, makes the cast throw.
        return suspendCoroutine<Any?> { cont ->
            val coinId = viewModel.coin.identifier
            val interval = viewModel.selectedInterval

            ApiClient.instance.getCoinChart(
                coinId, PortfolioWidgetHelper.getDateRangeParam(interval),
                PortfolioChartCallback(
                    cont, viewModel.eventTracker, coinId, interval
                )
            )
        } as CoinChartDataModel
    }
}
