package app.utils

import app.portfolio.analytics.ChartRange
import com.fenmetix.crypto.R

/**
 * The analytics chart's range buttons (view_chart_date_range), range to button: ChartDateRange marks
 * the button of the range a screen shows. The reverse of ModelMapper.getTimeInterval.
 */
class AppHelpers {
    fun getId(range: ChartRange): Int = when (range) {
        ChartRange.H_24 -> R.id.tv_chart_range_24h
        ChartRange.ONE_WEEK -> R.id.tv_chart_range_1w
        ChartRange.ONE_MONTH -> R.id.tv_chart_range_1m
        ChartRange.THREE_MONTHS -> R.id.tv_chart_range_3m
        ChartRange.SIX_MONTHS -> R.id.tv_chart_range_6m
        ChartRange.ONE_YEAR -> R.id.tv_chart_range_1y
        ChartRange.ALL -> R.id.tv_chart_range_all
    }
}
