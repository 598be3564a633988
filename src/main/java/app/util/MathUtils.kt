package app.util

/** Collection helpers CurrencyHelper uses. */
object MathUtils {
    /** The map's values in its iteration order. */
    fun <V> toValueList(map: Map<*, V>): List<V> = ArrayList(map.values)
}
