/*
 * Holds Gson-mapped fields for editing a transaction: portfolioId is non-null, while the group,
 * transfer, notes and excludeInPL fields are nullable.
 */
package app.portfolio

import com.google.gson.annotations.SerializedName

data class EditTransactionRequestDTO(
    @SerializedName("portfolioId") val portfolioId: String,
    @SerializedName("groupId") val groupId: String?,
    @SerializedName("transferId") val transferId: String?,
    @SerializedName("notes") val notes: String?,
    @SerializedName("excludeInPL") val excludeInPL: Boolean?,
)
