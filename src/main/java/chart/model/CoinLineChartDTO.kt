/*
 * Holds the data JSON field as raw JsonArray rows, possibly null.
 */
package chart.model

import com.google.gson.JsonArray
import json.JsonField

data class CoinLineChartDTO(
        @field:JsonField("data")
        val entries: List<JsonArray>?
)
