package lists

/**
 * A read-only list of the rows given, in their order (TotalMarketWidgetViewModel builds its configure
 * rows with it).
 */
object ActionListFactory {
    fun <T> of(vararg items: T): List<T> = items.toList()
}
