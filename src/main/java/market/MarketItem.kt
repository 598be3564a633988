package market

/**
 * One figure of the whole market in the home page's header slot (app.home.actions: loadGlobalMarketItems builds one per
 * figure, OverviewMapper.formatMarketItem fills its texts, HomeFragmentAction shows them).
 */
data class MarketItem(
    val metric: MarketMetric,
    val label: String,
    val value: Double,
    val change24h: Double,
) {
    var valueText: String = ""
    var changeText: String = ""
}

/** The three figures the header slot cycles through. */
enum class MarketMetric { MarketCap, Volume24h, BtcDominance }
