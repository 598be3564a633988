/*
 * Holds one analytics filter option as Gson reads it from JSON; name and key are declared
 * non-null, while title and selected may be null.
 */
package analytics.model

import com.google.gson.annotations.SerializedName

data class AnalyticsFilterDTO(@SerializedName("name") val name: String,
                              @SerializedName("key") val key: String,
                              @SerializedName("title") val title: String?,
                              @SerializedName("selected") val selected: Boolean?)
