/*
 * Carries one name/value string pair, read from matching JSON keys.
 */
package app.portfolio

import serialization.JsonField

data class AdditionalFieldDTO(
    @JsonField("name")
    val name: String,
    @JsonField("value")
    val value: String
)
