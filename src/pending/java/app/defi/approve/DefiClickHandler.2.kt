package app.defi.approve

// The rest of DefiClickHandler: kind 3 (another version of com.fenmetix.crypto.portfolio_analytics.components.custom_view
// .ChartDateRange: the built one has no select/onRangeChanged and runs its range taps itself), 6 (the range labels of another version of com.fenmetix.crypto.chart.view.PortfolioChartView: the built
// one has no setSelectedId/controllerOf/rangeLiveData/onRangeSelected and runs its labels through its own
// PortfolioChartController.setDateRange). (The default, the coin chart's range
// buttons, is in DefiClickHandler.kt.) Move them back into DefiClickHandler when they compile, then delete this file.

import android.view.View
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
                    2131365269 -> ChartRange.H_24
                    2131365271 -> ChartRange.ONE_WEEK
                    2131365270 -> ChartRange.ONE_MONTH
                    2131365274 -> ChartRange.THREE_MONTHS
                    2131365275 -> ChartRange.SIX_MONTHS
                    2131365272 -> ChartRange.ONE_YEAR
                    2131365276 -> ChartRange.ALL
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
                    2131365168 -> PortfolioChartRange.ONE_DAY
                    2131365170 -> PortfolioChartRange.ONE_WEEK
                    2131365169 -> PortfolioChartRange.ONE_MONTH
                    2131365172 -> PortfolioChartRange.THREE_MONTHS
                    2131365173 -> PortfolioChartRange.SIX_MONTHS
                    2131365171 -> PortfolioChartRange.ONE_YEAR
                    2131365174 -> PortfolioChartRange.ALL
                    else -> throw IllegalArgumentException(
                        "the right " + PortfolioChartRange::class.java.canonicalName + " not passed"
                    )
                }
                chartViewModel.onRangeSelected?.invoke(range)
            }
        }
    }
}
