/*
 * Gson model of one transaction alert type: required id and name, with an optional enabled flag
 * and label.
 */
package app.portfolio

import com.google.gson.annotations.SerializedName

data class PortfolioTransactionAlertTypeDTO(
    @SerializedName("_id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("enabled") val enabled: Boolean?,
    @SerializedName("label") val label: String?,
)
