/*
 * Holds the candleChart JSON field as raw JsonArray rows, possibly null.
 */
package chart.model

import com.google.gson.JsonArray
import json.JsonField

data class CandleChartDTO(
        @field:JsonField("candleChart")
        val entries: List<JsonArray>?
)
