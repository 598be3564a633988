package app.util

/**
 * List look-ups callers reach under this name: the stories' progress bars and story groups by index, the selection
 * check of a list screen.
 */
object ListUtils {
    /** The element at [index], or null when the list is shorter (or the index negative). */
    @JvmStatic
    fun <T> getOrNull(list: List<T>, index: Int): T? = list.getOrNull(index)

    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?): Boolean = collection.isNullOrEmpty()
}
