package widgetdata

/**
 * What a placed total-market widget was configured with (its background and whether it shows the default
 * BTC figures) and the market totals it last drew: TotalMarketWidgetViewModel.saveWidgetState builds it,
 * its configure screen reads it back, updateTotalMarketWidget draws the widget from it. The names are the
 * drawing code's: the three changes it shows under the market cap, volume and dominance (the view model
 * passes the market cap's, the volume's and the dominance's change there), and [volumeChange] the volume
 * amount it shows.
 */
data class WidgetData(
    val id: Int,
    val themeName: String,
    val updateTime: Long,
    val marketCap: Long,
    val change1h: Double,
    val volumeChange: Long,
    val change24h: Double,
    val dominance: Double,
    val change7d: Double,
    val isDefaultSetting: Boolean,
)
