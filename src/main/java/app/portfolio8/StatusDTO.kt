/*
 * Holds the status string read from a JSON object's status field.
 */
package app.portfolio8

import serialization.JsonField

data class StatusDTO(
    @JsonField(value = "status")
    val status: String,
)
