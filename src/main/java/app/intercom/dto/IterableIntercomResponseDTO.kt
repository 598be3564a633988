/*
 * Pairs the optional IterableData and IntercomData objects parsed from one JSON response.
 */
package app.intercom.dto

import json.JsonField

data class IterableIntercomResponseDTO(
    @JsonField("iterableData") val iterableData: IterableData?,
    @JsonField("intercomData") val intercomData: IntercomData?,
)
