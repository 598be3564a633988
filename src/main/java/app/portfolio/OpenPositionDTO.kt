/*
 * Maps one open position from short JSON keys, nesting a CoinDTO, a margin object and a
 * profit/loss object, all non-null. Side, the three USD prices, pair and account currency are
 * nullable.
 */
package app.portfolio

import app.coins.dto.CoinDTO
import com.google.gson.annotations.SerializedName

data class OpenPositionDTO(
    @SerializedName("id") var id: String,
    @SerializedName("c") var coinDTO: CoinDTO,
    @SerializedName("mg") var marginDTO: OpenPositionMarginDTO,
    @SerializedName("pnl") var profitLossDTO: OpenPositionProfitLossDTO,
    @SerializedName("s") var side: String?,
    @SerializedName("ep") var entryPriceUsd: Double?,
    @SerializedName("mp") var marketPriceUsd: Double?,
    @SerializedName("lp") var liquidityPriceUsd: Double?,
    @SerializedName("pr") var pair: String?,
    @SerializedName("ac") var accountCurrency: String?,
)
