/*
 * Holds one reason read from JSON: a required title, plus an optional icon and an optional
 * description.
 */
package app.discover

import com.google.gson.annotations.SerializedName

data class DetailsReasonDTO(
    @SerializedName("title") val title: String,
    @SerializedName("icon") val icon: String?,
    @SerializedName("description") val description: String?
)
