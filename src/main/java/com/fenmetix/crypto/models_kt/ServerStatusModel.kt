/*
 * Gson-mapped server status: a status string plus an optional nested maintenance notice.
 */
package com.fenmetix.crypto.models_kt

import com.google.gson.annotations.SerializedName as JsonField

data class ServerStatusModel(
    @field:JsonField("status") val status: String?,
    @field:JsonField("maintenance") val maintenance: ServerStatusMaintenance?,
)
