/*
 * Nullable JWT and user id, mapped from the iterableJWT and iterableUserId JSON fields.
 */
package app.intercom.dto

import json.JsonField

data class IterableData(
    @JsonField("iterableJWT") val iterableJWT: String?,
    @JsonField("iterableUserId") val iterableUserId: String?,
)
