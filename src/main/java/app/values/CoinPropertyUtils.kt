package app.values

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

// stories_sdk (written in core's place): only the members the stories serializer and IntArrayRangeView call. The first
// commit's app/values/CoinPropertyUtils.kt (core, 1,100 lines of R8-renamed helpers) stays in
// src/pending; when it comes in, this file gives way to it.
object CoinPropertyUtils {
    /** The server's date format: "yyyy-MM-dd HH:mm:ss" in UTC. */
    @JvmStatic
    fun getDateFormat(): SimpleDateFormat {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format
    }

    /**
     * The first index in [start, end) of array holding value, or -1 (core s18: called by
     * app.collections.ints.IntArrayRangeView's contains / indexOf).
     */
    @JvmStatic
    fun indexOfValue(value: Int, start: Int, array: IntArray, end: Int): Int {
        for (i in start until end) {
            if (array[i] == value) return i
        }
        return -1
    }
}
