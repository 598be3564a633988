/*
 * Gson wrapper whose JSON "result" array holds the transaction alert types.
 */
package app.portfolio

import com.google.gson.annotations.SerializedName

data class PortfolioTransactionAlertTypeResponseDTO(
    @SerializedName("result") val alertTypes: List<PortfolioTransactionAlertTypeDTO>,
)
