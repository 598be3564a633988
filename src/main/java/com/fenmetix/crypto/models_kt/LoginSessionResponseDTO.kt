/*
 * Gson mapping of one login session, with SerializedName imported as JsonField. Every field is
 * nullable, so a key missing from the response leaves null instead of failing.
 */
package com.fenmetix.crypto.models_kt

import java.util.Date
import com.google.gson.annotations.SerializedName as JsonField

data class LoginSessionResponseDTO(
    @JsonField("id") val id: String?,
    @JsonField("device") val device: String?,
    @JsonField("type") val type: String?,
    @JsonField("location") val location: String?,
    @JsonField("ip") val ip: String?,
    @JsonField("createdAt") val createdAt: Date?,
    @JsonField("isCurrent") val isCurrent: Boolean?
)
