package com.fenmetix.crypto.models_kt

import com.fenmetix.crypto.Constants
import android.os.Parcelable
import io.realm.RealmObject
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A value held in USD, BTC and ETH (DBHelper's "Amount" schema). Other currencies have no stored
 * value: [get] answers null and callers convert from USD. Operators work currency by currency.
 */
@Parcelize
open class Amount(
    var USD: Double? = null,
    var BTC: Double? = null,
    var ETH: Double? = null
) : RealmObject(), Parcelable {

    fun get(currency: Constants.Currency?): Double? = when (currency) {
        Constants.Currency.USD -> USD
        Constants.Currency.BTC -> BTC
        Constants.Currency.ETH -> ETH
        else -> null
    }

    /** The value in [currency]: its own, or USD's at the user's rate for a currency without one. */
    fun getConverted(currency: Constants.Currency, userSettings: com.fenmetix.crypto.models.UserSettings): Double =
        get(currency) ?: (dUSD() * userSettings.getCurrencyExchange(currency))

    fun dUSD(): Double = USD ?: 0.0
    fun dBTC(): Double = BTC ?: 0.0
    fun dETH(): Double = ETH ?: 0.0

    operator fun plus(other: Amount) = Amount(dUSD() + other.dUSD(), dBTC() + other.dBTC(), dETH() + other.dETH())
    operator fun times(other: Amount) = Amount(dUSD() * other.dUSD(), dBTC() * other.dBTC(), dETH() * other.dETH())
    operator fun times(n: Double) = Amount(dUSD() * n, dBTC() * n, dETH() * n)
    operator fun div(other: Amount) = Amount(dUSD() / other.dUSD(), dBTC() / other.dBTC(), dETH() / other.dETH())
    operator fun div(n: Double) = Amount(dUSD() / n, dBTC() / n, dETH() / n)
    operator fun div(n: Int) = div(n.toDouble())

    /** The server's {"USD":..,"BTC":..,"ETH":..} object; parcelled inside AnalyticsInfo.Total. */
    @Parcelize
    data class Json(val USD: Double? = null, val BTC: Double? = null, val ETH: Double? = null) : Parcelable {
        fun toPrice() = Amount(USD, BTC, ETH)
    }

    companion object {
        @JvmStatic
        fun default() = Amount(0.0, 0.0, 0.0)

        /** A {"USD":..,"BTC":..,"ETH":..} object; a missing currency stays null. */
        @JvmStatic
        fun fromJson(json: JSONObject) = Amount(
            json.optDouble("USD").takeUnless { it.isNaN() },
            json.optDouble("BTC").takeUnless { it.isNaN() },
            json.optDouble("ETH").takeUnless { it.isNaN() }
        )
    }
}
