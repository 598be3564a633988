package com.fenmetix.crypto.models_kt

import com.google.gson.annotations.SerializedName

/**
 * Field names come from the SerializedName keys, not property names.
 */
data class MidasAlertStatusDTO constructor(
    @SerializedName("enabled")
    val enabled: Boolean,
)
