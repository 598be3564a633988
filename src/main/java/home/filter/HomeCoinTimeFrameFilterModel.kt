package home.filter

/**
 * Pairs a percent-change period with its title and a selected flag.
 */
data class HomeCoinTimeFrameFilterModel(
    val timeframe: PercentChangePeriod,
    val isSelected: Boolean,
    val title: String
)
