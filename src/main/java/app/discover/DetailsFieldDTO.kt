/*
 * Holds one detail row from JSON: a required title, an optional value, and a DetailsFieldType.
 */
package app.discover

import com.google.gson.annotations.SerializedName

data class DetailsFieldDTO(
    @SerializedName("title") val title: String,
    @SerializedName("value") val value: String?,
    @SerializedName("type") val type: DetailsFieldType
)
