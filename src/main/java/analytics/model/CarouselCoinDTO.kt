/*
 * Maps a compact coin JSON record: Gson reads the short keys i, ic, n, s, p and pl into named
 * properties. The price map is nullable, while the profitLoss nested map is not.
 */
package analytics.model

import app.coins.dto.CoinModel2
import com.google.gson.annotations.SerializedName

data class CarouselCoinDTO(
        @SerializedName("i") val id: String,
        @SerializedName("ic") val logo: String?,
        @SerializedName("n") val name: String,
        @SerializedName("s") val symbol: String,
        @SerializedName("p") val price: Map<String, Double>?,
        @SerializedName("pl") val profitLoss: Map<String, Map<String, Double>>,
) : CoinModel2
