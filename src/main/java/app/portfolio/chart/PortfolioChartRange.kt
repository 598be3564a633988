package app.portfolio.chart

/**
 * The Portfolio tab's chart ranges (PortfolioChartModel;
 * PortfolioViewModel reads the stored range with [fromValue] (default 1), PortfolioChartLoader sends
 * "24h", "1week" ... "all" for them, the insights title picks a string per range).
 */
enum class PortfolioChartRange(val value: Int) {
    ONE_DAY(1),
    ONE_WEEK(2),
    ONE_MONTH(3),
    THREE_MONTHS(4),
    SIX_MONTHS(5),
    ONE_YEAR(6),
    ALL(7);

    companion object {
        /** The range stored as [value]; an unknown number gives the first range. */
        @JvmStatic
        fun fromValue(value: Int): PortfolioChartRange = entries.firstOrNull { it.value == value } ?: ONE_DAY
    }
}
