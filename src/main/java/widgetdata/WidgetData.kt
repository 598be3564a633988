package widgetdata

/**
 * Written from its callers (alerts_widgets_notif s22: TotalMarketWidgetViewModel.saveWidgetState builds it,
 * its configure screen reads it back): what a placed total-market widget was configured with (its
 * background and whether it shows the default BTC figures) and the market totals it last drew.
 */
data class WidgetData(
    val widgetId: Int,
    val themeName: String,
    val updateTime: Long,
    val marketCap: Long,
    val marketCapChange: Double,
    val volume: Long,
    val volumeChange: Double,
    val dominance: Double,
    val dominanceChange: Double,
    val isDefaultSetting: Boolean,
)
