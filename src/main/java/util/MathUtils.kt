package util

// The item at [index], or null when [index] is outside the list (app.badge.GroupVideoManager.findNextItem).
object MathUtils {
    fun <T> getItemOrNull(list: List<T>, index: Int): T? = list.getOrNull(index)
}
