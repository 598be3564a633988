/*
 * Nullable user hash, app id, API key and user id, mapped from JSON fields of the same names.
 */
package app.intercom.dto

import json.JsonField

data class IntercomData(
    @JsonField("userHash") val userHash: String?,
    @JsonField("appId") val appId: String?,
    @JsonField("apiKey") val apiKey: String?,
    @JsonField("userId") val userId: String?,
)
