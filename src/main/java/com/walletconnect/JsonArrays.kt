package com.walletconnect

import org.json.JSONArray

/**
 * JSON helper: [toStringList] turns an optional JSON array of strings into a
 * list; a missing array gives an empty list.
 */
object JsonArrays {
    @JvmStatic
    fun toStringList(array: JSONArray?): List<String> {
        if (array == null) return emptyList()
        val list = ArrayList<String>(array.length())
        for (i in 0 until array.length()) {
            // Non-string entries are skipped rather than turned into "null" or "123".
            val value = array.opt(i)
            if (value is String) list.add(value)
        }
        return list
    }
}
