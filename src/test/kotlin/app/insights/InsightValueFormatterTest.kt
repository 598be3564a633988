/*
 * Builds a PortfolioStateViewModel holding three analytics points one day apart, then reads labels
 * through InsightValueFormatter in mode 1. A float axis value is turned into a point index, and
 * that point's date is formatted with DateFormats. An index past the end gives an empty string.
 * While the view model is loading, the label also carries the time.
 */
package app.insights

import app.analytics.DateFormats
import app.portfolio.analytics.AnalyticsType
import com.fenmetix.crypto.portfolio_analytics.models.model.CumulativeChartModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import portfolio.analytics.PortfolioStateViewModel
import java.util.Date

/** The portfolio analytics chart's date axis (mode 1): an axis index names one analytics point's date. */
@RunWith(RobolectricTestRunner::class)
class InsightValueFormatterTest {

    @Test
    fun dateAxisNamesThePointsDateAndBlanksOutOfRange() {
        // Timestamps in epoch milliseconds, each 86,400,000 ms (one day) after the previous one.
        val days = listOf(Date(1_700_000_000_000), Date(1_700_086_400_000), Date(1_700_172_800_000))
        // Point i gets the values i × 1.5 and i × 10.0, which the date labels do not use.
        val points = days.mapIndexed { i, d -> CumulativeChartModel(d, "", i * 1.5, i * 10.0, "") }
        val vm = PortfolioStateViewModel()
        vm.analytics = PortfolioAnalyticsModel("a", AnalyticsType.values()[0], null, vm.selectionType, "Profit", null,
            false, emptyList(), true, points, false, false, points.size, 0.0)
        val formatter = InsightValueFormatter(vm, 1)

        // 1.7 is truncated, not rounded, so it picks index 1.
        assertEquals(DateFormats.formatDate(days[1]), formatter.getFormattedValue(1.7f))
        assertEquals(DateFormats.formatDate(days[2]), formatter.getFormattedValue(2f))
        // An index past the last point (a slip the formatter checks) gives an empty label.
        assertEquals("", formatter.getFormattedValue(7f))
        vm.isLoading = true
        // With isLoading set, the label uses formatDateWithTime instead of formatDate.
        assertEquals(DateFormats.formatDateWithTime(days[0]), formatter.getFormattedValue(0f))
    }
}
