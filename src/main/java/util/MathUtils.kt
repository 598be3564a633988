package util

// stories_sdk s40 (written from its caller, app.badge.GroupVideoManager.findNextItem): the item at [index], or null
// when [index] is outside the list.
object MathUtils {
    fun <T> getItemOrNull(list: List<T>, index: Int): T? = list.getOrNull(index)
}
