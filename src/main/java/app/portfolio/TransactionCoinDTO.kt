package app.portfolio

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only the id is required; name, symbol and icon use short keys.
 */
data class TransactionCoinDTO(
    @b_2("id") val id: String,
    @b_2("n") val name: String?,
    @b_2("s") val symbol: String?,
    @b_2("ic") val icon: String?,
)
