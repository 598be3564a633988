/*
 * Identifies a connection by an optional id and an optional type string.
 */
package app.portfolio

import serialization.JsonField

data class ConnectionDTO(
    @JsonField("id")
    val id: String?,
    @JsonField("type")
    val type: String?
)
