/*
 * Holds a collection's id, name and image link; the image property reads the JSON key img.
 */
package com.fenmetix.crypto.models_kt

import com.google.gson.annotations.SerializedName

data class MidasCollectionDTO constructor(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String,
    @SerializedName("img")
    val image: String?,
)
