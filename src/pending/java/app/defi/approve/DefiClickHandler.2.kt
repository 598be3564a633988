package app.defi.approve

// The rest of DefiClickHandler: kind 3 (another version of com.fenmetix.crypto.portfolio_analytics.components.custom_view
// .ChartDateRange: the built one has no select/onRangeChanged and runs its range taps itself), 6 (the range labels of another version of com.fenmetix.crypto.chart.view.PortfolioChartView: the built
// one has no setSelectedId/controllerOf/rangeLiveData/onRangeSelected and runs its labels through its own
// PortfolioChartController.setDateRange). (The default, the coin chart's range
// buttons, is in DefiClickHandler.kt.) Move them back into DefiClickHandler when they compile, then delete this file.

import android.view.View
import com.fenmetix.crypto.R
import com.fenmetix.crypto.chart.view.PortfolioChartView
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.ChartDateRange
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionSource
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.analytics.AnalyticsTracker
import app.portfolio.analytics.ChartRange
import app.portfolio.chart.PortfolioChartRange
import app.defi4.SyviNixViewModel

class DefiClickHandler {
    fun onViewClick(view: View) {
        when (kind) {
            // The date-range control is told of the selection before the id is mapped, so a button
            // outside the table is highlighted and then throws.
            HANDLER_CHART_RANGE -> {
                val id = view.id
                val controller = owner as ChartDateRange
                controller.select(id)
                // Maps the clicked range button to its chart range.
                val chartRange = when (view.id) {
                    R.id.tv_chart_range_24h -> ChartRange.H_24
                    R.id.tv_chart_range_1w -> ChartRange.ONE_WEEK
                    R.id.tv_chart_range_1m -> ChartRange.ONE_MONTH
                    R.id.tv_chart_range_3m -> ChartRange.THREE_MONTHS
                    R.id.tv_chart_range_6m -> ChartRange.SIX_MONTHS
                    R.id.tv_chart_range_1y -> ChartRange.ONE_YEAR
                    R.id.tv_chart_range_all -> ChartRange.ALL
                    else -> throw IllegalArgumentException(
                        "the right " + ChartRange::class.java.canonicalName + " not passed"
                    )
                }
                // The callback is optional; when it is unset the highlight still changes but
                // nothing reloads.
                controller.onRangeChanged?.invoke(chartRange)
            }
            HANDLER_DEFI_ANALYTIC_RANGES -> {
                val id = view.id
                val controller = owner as PortfolioChartView
                controller.setSelectedId(id)
                // The range id is posted to rangeLiveData before mapping, so observers see an
                // unmapped id even when the mapping below throws.
                val chartViewModel = PortfolioChartView.controllerOf(controller)
                val selectedId = view.id
                chartViewModel.rangeLiveData.value = selectedId
                // Maps the clicked range button to its chart range.
                val range = when (selectedId) {
                    R.id.one_day_tv -> PortfolioChartRange.ONE_DAY
                    R.id.one_week_tv -> PortfolioChartRange.ONE_WEEK
                    R.id.one_month_tv -> PortfolioChartRange.ONE_MONTH
                    R.id.three_month_tv -> PortfolioChartRange.THREE_MONTHS
                    R.id.six_months_tv -> PortfolioChartRange.SIX_MONTHS
                    R.id.one_year_tv -> PortfolioChartRange.ONE_YEAR
                    R.id.all_tv -> PortfolioChartRange.ALL
                    else -> throw IllegalArgumentException(
                        "the right " + PortfolioChartRange::class.java.canonicalName + " not passed"
                    )
                }
                chartViewModel.onRangeSelected?.invoke(range)
            }
        }
    }
}
