package app.insights

// The rest of InsightValueFormatter: mode 1 (the portfolio analytics chart's date axis) waits for
// portfolio.analytics.PortfolioStateViewModel, not in the build; it goes back into
// InsightValueFormatter.getFormattedValue's when once that compiles.

import app.analytics.DateFormats
import portfolio.analytics.PortfolioStateViewModel
import java.util.Date

class InsightValueFormatter {
    override fun getFormattedValue(value: Float): String {
        when (mode) {
            1 -> {
                // The axis value is treated as an index into the analytics dates; fractions
                // truncate and negative indexes are not guarded.
                val index = value.toInt()
                val portfolioStateViewModel = data as PortfolioStateViewModel
                val list = portfolioStateViewModel.portfolioAnalytics?.data?.map { result ->
                    result.date
                } ?: emptyList()

                return if (list.isNotEmpty() && index < list.size) {
                    // While loading, the alternate date format is used instead of the default.
                    if (portfolioStateViewModel.isLoading) {
                        return DateFormats.alternateDateFormat.get()!!.format(list[index] as Date)
                    }

                    DateFormats.defaultDateFormat.get()!!.format(list[index] as Date)
                } else {
                    ""
                }
            }
        }
    }
}
