/*
 * Maps one open order from JSON, where each key matches its property name except the coin, which
 * is read from "cd". Only stopPrice, coin, portfolioName and portfolioIcon are declared nullable.
 */
package app.portfolio

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Gson builds this class without calling its Kotlin constructor, so a missing key can still leave
 * a non-null property null, and the date field is parsed by the Gson instance's date handling.
 */
data class OpenOrderDTO(
    @SerializedName("orderId") var orderId: String,
    @SerializedName("coinId") var coinId: String,
    @SerializedName("pair") var pair: String,
    @SerializedName("price") var price: Double,
    @SerializedName("type") var type: String,
    @SerializedName("typeUI") var typeUI: String,
    @SerializedName("side") var side: String,
    @SerializedName("date") var date: Date,
    @SerializedName("count") var count: Double,
    @SerializedName("total") var total: Double,
    @SerializedName("filledPercent") var filledPercent: Double,
    @SerializedName("status") var status: String,
    @SerializedName("currency") var currency: String,
    @SerializedName("condition") var condition: String,
    @SerializedName("stopPrice") var stopPrice: Double?,
    @SerializedName("cd") var coin: OpenOrderCoinDTO?,
    @SerializedName("portfolioName") var portfolioName: String?,
    @SerializedName("portfolioIcon") var portfolioIcon: String?,
)
