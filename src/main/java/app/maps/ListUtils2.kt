package app.maps

/** Missing from the first commit; written from its caller (app.charts.MarketDataMerger): a read-only map of the pairs given. */
object ListUtils2 {
    fun <K, V> mapOf(vararg pairs: Pair<K, V>): Map<K, V> = kotlin.collections.mapOf(*pairs)
}
