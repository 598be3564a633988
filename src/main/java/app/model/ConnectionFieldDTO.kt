/*
 * Gson-mapped key and display name pair, both declared non-null.
 */
package app.model

import com.google.gson.annotations.SerializedName as JsonField

data class ConnectionFieldDTO(
    @JsonField("key")
    var key: String,
    @JsonField("name")
    var name: String
)
