/*
 * Holds a chart response: a state string, rows as raw Gson arrays, and an optional eta date.
 */
package app.portfolio

import com.google.gson.JsonArray
import java.util.Date
import serialization.JsonField

data class ChartDTO(
    @JsonField("state")
    val state: String,
    @JsonField("data")
    val entries: List<JsonArray>?,
    @JsonField("eta")
    val eta: Date?
)
