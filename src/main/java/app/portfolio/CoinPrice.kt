/*
 * Gson model pairing a coin with its price, read from JSON key "c".
 */
package app.portfolio

import app.coins.dto.CoinDTO
import com.google.gson.annotations.SerializedName

class CoinPrice(
    @SerializedName("coin") val coin: CoinDTO?,
    @SerializedName("c") val price: Double?,
)
