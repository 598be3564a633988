package app.maps

/** A read-only map of the pairs given (app.charts.MarketDataMerger). */
object ListUtils2 {
    fun <K, V> mapOf(vararg pairs: Pair<K, V>): Map<K, V> = kotlin.collections.mapOf(*pairs)
}
