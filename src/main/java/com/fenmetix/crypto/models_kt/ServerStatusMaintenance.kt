/*
 * Maintenance notice read by Gson from the title and description JSON keys, both nullable.
 */
package com.fenmetix.crypto.models_kt

import com.google.gson.annotations.SerializedName as JsonField

data class ServerStatusMaintenance(
    @field:JsonField("title") val title: String?,
    @field:JsonField("description") val description: String?,
)
