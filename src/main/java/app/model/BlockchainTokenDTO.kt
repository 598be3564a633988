/*
 * Gson-mapped token entry: name is declared non-null, while connection ID, image and connection
 * fields may be absent.
 */
package app.model

import com.google.gson.annotations.SerializedName as JsonField

data class BlockchainTokenDTO(
    @JsonField("connectionId")
    var connectionId: String?,

    @JsonField("name")
    var name: String,

    @JsonField("image")
    var image: String?,

    @JsonField("connectionFields")
    var connectionFields: ConnectionFieldDTO?
)
