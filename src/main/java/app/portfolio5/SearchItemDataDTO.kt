/*
 * One search entry read from JSON, where only id is non-null in Kotlin; "p24" and "pu24" map to
 * profitPercent and profitUsd and stay null when missing.
 */
package app.portfolio5

import com.google.gson.annotations.SerializedName

data class SearchItemDataDTO(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String?,
    @SerializedName("label") val label: String?,
    @SerializedName("icon") val icon: String?,
    @SerializedName("subIcon") val subIcon: String?,
    @SerializedName("link") val link: String?,
    @SerializedName("p24") val profitPercent: Double?,
    @SerializedName("pu24") val profitUsd: Double?,
)
