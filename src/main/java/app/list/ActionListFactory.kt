package app.list

// TEMP shared_ui: only what the home search calls.

/** Lists of list rows for the adapters. */
object ActionListFactory {
    /** A list holding just [item] (a section that is shown whole, e.g. the recent searches). */
    @JvmStatic
    fun <T> create(item: T): List<T> = listOf(item)
}
