/*
 * Gson-mapped error for one connection; only address is declared non-null, so position, message,
 * code, portfolio and connection IDs may be missing.
 */
package app.model

import com.google.gson.annotations.SerializedName as JsonField

data class ConnectionErrorDTO(
    @JsonField("position")
    var position: Int?,
    @JsonField("address")
    var address: String,
    @JsonField("message")
    var message: String?,
    @JsonField("code")
    var code: Int?,
    @JsonField("portfolioId")
    var portfolioId: String?,
    @JsonField("connectionId")
    var connectionId: String?
)
