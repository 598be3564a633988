/*
 * Holds an action's link URL and label, read from JSON keys "linkUrl" and "text".
 */
package app.discover

import com.google.gson.annotations.SerializedName

data class ActionDTO(
    @SerializedName("linkUrl") val linkUrl: String?,
    @SerializedName("text") val linkText: String?
)
