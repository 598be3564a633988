/*
 * Reads one futures trade from JSON. Five required keys are checked up front, and everything else
 * is optional, falling back to 0.0 or null. The coin's symbol and icon come from the nested "cd"
 * object. isSell and getSideDisplayValue read the side string the same way OrderHistory does.
 */
package com.fenmetix.crypto.models_kt

import android.content.Context
import com.fenmetix.crypto.R
import org.json.JSONObject
import java.util.Locale

/**
 * One trade of a futures portfolio (GetTradeHistoryResponse's "futures_trades"). Coin, side, quantity, price, the
 * profit it realised and the fee with the asset it was paid in.
 */
class TradeHistory(
    val coinId: String,
    val coinSymbol: String?,
    val coinIcon: String?,
    val side: String,
    val qty: Double,
    val price: Double,
    val realizedPnl: Double,
    val fee: Double,
    val feeAsset: String?,
    val pair: String?,
    val currency: String?,
    val addDate: String,
) {
    /**
     * The match ignores case. Any side other than "sell" is treated as not a sell.
     */
    val isSell: Boolean
        get() = side.equals("sell", ignoreCase = true)

    /**
     * "buy" and "sell" in any case map to localized labels, and any other side is shown as
     * received.
     */
    fun getSideDisplayValue(context: Context): String = when (side.lowercase(Locale.ROOT)) {
        "buy" -> context.getString(R.string.label_buy)
        "sell" -> context.getString(R.string.label_sell)
        else -> side
    }

    companion object {
        /** Null when the coin, side, quantity, price or date is missing. */
        @JvmStatic
        fun fromJson(json: JSONObject): TradeHistory? {
            // has() only checks that a key is present. A qty or price that is present but not a
            // number still makes getDouble below throw a JSONException, and fromJson does not
            // catch it.
            if (!json.has("coinId") || !json.has("side") || !json.has("qty") || !json.has("price") || !json.has("addDate")) return null
            // "cd" is optional. Without it, coinSymbol and coinIcon are null, and empty "s" or
            // "im" values also become null.
            val coin = json.optJSONObject("cd")
            return TradeHistory(
                coinId = json.getString("coinId"),
                coinSymbol = coin?.optString("s")?.takeIf { it.isNotEmpty() },
                coinIcon = coin?.optString("im")?.takeIf { it.isNotEmpty() },
                side = json.getString("side"),
                qty = json.getDouble("qty"),
                price = json.getDouble("price"),
                realizedPnl = json.optDouble("realizedPnl", 0.0),
                fee = json.optDouble("fee", 0.0),
                feeAsset = json.optString("feeAsset").takeIf { it.isNotEmpty() },
                pair = json.optString("pair").takeIf { it.isNotEmpty() },
                currency = json.optString("currency").takeIf { it.isNotEmpty() },
                addDate = json.getString("addDate"),
            )
        }
    }
}
