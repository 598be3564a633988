/*
 * Gson model of a wallet with a required portfolio id, link and address; implementing CoinModel2
 * lets it sit in lists typed CoinModel2, such as AdditionalDataDTO.data.
 */
package app.portfolio5

import app.coins.dto.CoinModel2
import com.google.gson.annotations.SerializedName

data class TopWalletDTO(
    @SerializedName("portfolioId") val portfolioId: String,
    @SerializedName("link") val link: String,
    @SerializedName("walletAddress") val walletAddress: String,
    @SerializedName("name") val name: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("pl24h") val pl24h: Double?,
) : CoinModel2
