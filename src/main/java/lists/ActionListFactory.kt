package lists

/**
 * Written from its caller (alerts_widgets_notif s22: TotalMarketWidgetViewModel builds its configure rows
 * with it): a read-only list of the rows given, in their order.
 */
object ActionListFactory {
    fun <T> of(vararg items: T): List<T> = items.toList()
}
