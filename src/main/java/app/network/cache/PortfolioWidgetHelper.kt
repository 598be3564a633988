/*
 * Groups three unrelated helpers in the companion object, and they share no state. updateWidget
 * starts a background coroutine that redraws one portfolio widget. getDateRangeParam turns a
 * ChartPeriod into a short range string. buildChartPoint folds a list of portfolios into one
 * timestamped ChartData point.
 */
package app.network.cache

import android.appwidget.AppWidgetManager
import android.content.Context
import app.analytics.DateFormats
import app.portfolio.model.ChartData
import app.portfolio7.PortfolioWidgetModel
import chart.model.ChartPeriod
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import portfolio.widget.WidgetExceptionHandler
import portfolio.widget.portfolioWidgetCoroutine
import java.util.Date

/**
 * The R8-merged widget helper. In the build: the backend's range parameter of a chart period, which the coin
 * chart's load sends (ChartDataFetcher), and the portfolio list widget's redraw that
 * PortfolioWidgetRefresher runs, buildChartPoint (compile-only: no caller); its other members and interfaces wait in
 * PortfolioWidgetHelper.2.kt (src/pending).
 */
class PortfolioWidgetHelper(val kind: Int) {

    companion object {
        fun updateWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            portfolioWidget: PortfolioWidgetModel,
            appWidgetId: Int
        ) {
            // Added to the scope's context, so an uncaught exception from the launched coroutine
            // goes to this handler, which is given the widget's context, manager and model.
            val exceptionHandler = WidgetExceptionHandler(
                CoroutineExceptionHandler.Key,
                context,
                appWidgetManager,
                portfolioWidget
            )
            // A new scope is made on each call and not kept, so the call returns at once and
            // nothing here can cancel the work.
            CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                portfolioWidgetCoroutine(
                    context,
                    portfolioWidget,
                    appWidgetId,
                    appWidgetManager
                )
            }

        }

        /**
         * The when has no else, so a new ChartPeriod constant stops compiling until it is mapped
         * here; note ONE_DAY sends "24h", not "1d".
         */
        fun getDateRangeParam(coinDateRange: ChartPeriod): String {
            return when (coinDateRange) {
                ChartPeriod.ONE_HOUR -> "1h"
                ChartPeriod.ONE_DAY -> "24h"
                ChartPeriod.ONE_WEEK -> "1w"
                ChartPeriod.ONE_MONTH -> "1m"
                ChartPeriod.THREE_MONTHS -> "3m"
                ChartPeriod.ONE_YEAR -> "1y"
                ChartPeriod.ALL -> "all"
            }
        }

        /**
         * With exactly one portfolio, its priceWithoutDefi map is used as is. Otherwise only USD,
         * BTC and ETH are summed, and a missing currency counts as 0.0. For example, USD 10.0 and
         * 5.0 give 15.0, and an empty list gives all three as 0.0.
         */
        fun buildChartPoint(timestamp: Long, paths: List<PortfolioModel>): ChartData {
            val portfolioTotalPrice =
                if (paths.size == 1) paths[0].priceWithoutDefi
                else hashMapOf(
                    "USD" to paths.map { it.priceWithoutDefi["USD"] ?: 0.0 }.sum(),
                    "BTC" to paths.map { it.priceWithoutDefi["BTC"] ?: 0.0 }.sum(),
                    "ETH" to paths.map { it.priceWithoutDefi["ETH"] ?: 0.0 }.sum()
                )

            return ChartData(
                DateFormats.formatDateWithTime(
                    Date(timestamp)
                ), timestamp, portfolioTotalPrice
            )
        }
    }
}
