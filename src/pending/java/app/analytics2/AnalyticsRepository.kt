package app.analytics2

import app.converter.TypeConverter
import com.google.gson.Gson
import network.adapter.DefiUiMapper
import java.util.Collections
import java.util.LinkedHashMap

class AnalyticsRepository(
    val gson: Gson,
    val mapper: DefiUiMapper,
    val converter: TypeConverter,
) {

    /**
     * Synchronized because callbacks may write from another thread; the linked map keeps entries
     * in insertion order.
     */
    val cache: MutableMap<String, Any> = Collections.synchronizedMap(LinkedHashMap())
}
