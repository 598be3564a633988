package app.collections

/**
 * Collection helpers callers reach under this name: the
 * history list's trailing loading row, the ANR reports sorted before they are sent, the stories feed's items.
 */
object CollectionUtils {
    /** The last element, or null for an empty list. */
    @JvmStatic
    fun <T> getLast(list: List<T>): T? = list.lastOrNull()

    /** A new list of [items] in [comparator]'s order (the items are left as they are). */
    @JvmStatic
    fun <T> sortedWith(comparator: Comparator<in T>, items: Iterable<T>): List<T> = items.sortedWith(comparator)

    /** A copy of [items] typed as the caller's item list. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> toItemList(items: List<*>): List<T> = items.toList() as List<T>

    /** A new ArrayList of [items] (the feed page's story layer list copies its group's stories). */
    fun <T> toArrayList(items: Collection<T>): ArrayList<T> = ArrayList(items)
}
