package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.server.ParseResponse

class GetQrFieldsResponse : ParseResponse() {
    // Copies the response's key/value map and keeps its entries as ordered pairs
    protected override fun parseFields(o: Any?) {
        if (o == null) {
            return
        }
        // Unchecked cast: a non-map input throws here, while wrong entry types surface only when
        // keys or values are later read as String.
        val map = o as Map<String, String>
        if (map.isEmpty()) return
        this.map.putAll(map)
        for ((key, value) in map) {
            fields.add(Pair(key, value))
        }
    }

    /**
     * Order follows the incoming map's iteration order, so HashMap sources give unspecified pair
     * order.
     */
    val fields: ArrayList<Pair<String, String>> = ArrayList()
    val map: HashMap<String, String> = HashMap()
}
