package app.list

// Home search (SearchResponseHandler, SuggestionSectionCoroutine) calls only create().

/** Lists of list rows for the adapters. */
object ActionListFactory {
    /** A list holding just [item] (a section that is shown whole, e.g. the recent searches). */
    @JvmStatic
    fun <T> create(item: T): List<T> = listOf(item)
}
