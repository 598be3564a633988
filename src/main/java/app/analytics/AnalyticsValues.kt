package app.analytics

/**
 * The value an analytics event reports for a profit/loss type (LinkSpan kind 4, the profit/loss sheet's learn-more
 * link). The sheet's other events (profit_loss_option_selected, profit_loss_tab_opened)
 * report the stored type key itself ("all", "24h", "ch", "lt", "r"), so this does too.
 */
object AnalyticsValues {
    @JvmStatic
    fun typeName(type: String): String = type
}
