/*
 * Gson model holding a title, an optional type, and the JSON "coins" array read into data.
 */
package app.portfolio5

import app.coins.dto.CoinModel2
import com.google.gson.annotations.SerializedName

data class AdditionalDataDTO(
    @SerializedName("type") val type: String?,
    @SerializedName("title") val title: String,
    @SerializedName("coins") val data: List<CoinModel2>?,
)
