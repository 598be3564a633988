package app.model

import json.JsonField

/**
 * Both key and name are non-null, unlike most neighbouring DTOs.
 */
data class ConnectionFieldDTO(
    @JsonField("key")
    var key: String,
    @JsonField("name")
    var name: String
)
