/*
 * Nullable label list and string map; userProperties reads the JSON key user_properties.
 */
package com.fenmetix.crypto.models_kt

import com.google.gson.annotations.SerializedName

data class Wrapped constructor(
    @SerializedName("labels")
    val labels: List<String>?,
    @SerializedName("user_properties")
    val userProperties: Map<String, String>?
)
