/*
 * Pairs a rate, read from the JSON key "aggregator", with its swap data.
 */
package defi.dto

import json.JsonField

data class SwapEstimationDTO(
    @JsonField("aggregator") val rate: RateDTO,
    @JsonField("data") val data: DataDTO
)
