/*
 * Turns one history entry into an OrderHistory in two steps. Order.fromJson reads and checks the
 * shared order fields, those values are copied onto a new OrderHistory, and then the history-only
 * keys are read from the same JSON. The side and status helpers turn the server's lower-cased
 * words into localized labels and return any unknown word unchanged.
 */
package com.fenmetix.crypto.models_kt

import android.content.Context
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.Order
import org.json.JSONObject
import java.util.Locale

/**
 * A closed or cancelled exchange order of a portfolio (v2/orders/history, GetOrderHistoryResponse). The project's
 * [Order] with the coin's symbol and icon ("cd"), the type as the exchange names it ("typeUI"), the average fill
 * price and the status.
 */
class OrderHistory : Order() {
    /**
     * Null when "cd" is absent or its "s" key is empty; the same holds for coinIcon with "im".
     */
    var coinSymbol: String? = null
    var coinIcon: String? = null
    var typeUI: String? = null
    var avgPrice: Double = 0.0
    var status: String = ""

    /**
     * The match ignores case, so "SELL" counts as a sell. Any other side, including an empty one,
     * does not.
     */
    val isSell: Boolean
        get() = side.equals("sell", ignoreCase = true)

    fun getSideDisplayValue(context: Context): String = when (side.lowercase(Locale.ROOT)) {
        "buy" -> context.getString(R.string.label_buy)
        "sell" -> context.getString(R.string.label_sell)
        else -> side
    }

    /**
     * Both spellings of cancelled get one label. An order with no "status" keeps "" and falls
     * through to else, so an empty string is shown.
     */
    fun getStatusDisplayValue(context: Context): String = when (status.lowercase(Locale.ROOT)) {
        "filled" -> context.getString(R.string.label_order_status_filled)
        "canceled", "cancelled" -> context.getString(R.string.label_order_status_canceled)
        "partially_filled" -> context.getString(R.string.label_order_status_partially_filled)
        else -> status
    }

    companion object {
        /** Null where [Order.fromJson] gives null; the rest is optional. */
        @JvmStatic
        fun fromJson(json: JSONObject): OrderHistory? {
            val parsed = Order.fromJson(json) ?: return null
            // Each field is copied by hand. Any Order field not named below keeps the value a new
            // OrderHistory() gives it.
            return OrderHistory().apply {
                orderId = parsed.orderId
                coinId = parsed.coinId
                pair = parsed.pair
                condition = parsed.condition
                price = parsed.price
                type = parsed.type
                side = parsed.side
                date = parsed.date
                count = parsed.count
                total = parsed.total
                filledPercent = parsed.filledPercent
                stopPrice = parsed.stopPrice
                currency = parsed.currency
                // Missing keys fall back to the base order's values. For example, with no
                // "avgPrice" and a price of 100, avgPrice is 100.
                typeUI = json.optString("typeUI", parsed.type)
                avgPrice = json.optDouble("avgPrice", parsed.price)
                status = json.optString("status", "")
                json.optJSONObject("cd")?.let {
                    coinSymbol = it.optString("s").takeIf { s -> s.isNotEmpty() }
                    coinIcon = it.optString("im").takeIf { s -> s.isNotEmpty() }
                }
            }
        }
    }
}
