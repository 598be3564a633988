/*
 * One exit level: a percent plus prices keyed by string, both defaulting to zero or empty.
 */
package app.lorrevik.dto

import json.JsonField

data class ExitPriceDTO(

    @JsonField("percent")
    var percent: Double = 0.0,

    @JsonField("price")
    var price: Map<String, Double> = emptyMap()
)
