/*
 * Models a trading portfolio, parsed from an org.json object, whose balance is kept as raw JSON
 * text and re-parsed on each lookup. fromJson sets a field only when its key is present, so absent
 * keys keep constructor defaults, and any JSON type mismatch makes it return null. getBalance
 * reads the currency's own entry or converts the USD entry with the user's exchange rate,
 * returning 0.0 when no balance is stored or parsing fails.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcelable

import com.fenmetix.crypto.Constants

import com.fenmetix.crypto.models.UserSettings

import kotlinx.parcelize.Parcelize

import org.json.JSONException
import org.json.JSONObject

@Parcelize
data class TradePortfolio(
    var id: String = "",
    var type: String = "",
    var name: String? = null,
    private var balanceJson: String? = null,
    var address: String? = null,
    var metadata: Metadata = Metadata()

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    fun getBalance(currency: Constants.Currency, userSettings: UserSettings): Double {
        return try {
            if (balanceJson != null) {
                val balance = JSONObject(balanceJson!!)
                if (balance.has(currency.symbol)) {
                    balance.getDouble(currency.symbol)
                } else {
                    // With only USD 100 stored and a rate of 0.9, the result is 90.0; a missing
                    // USD key throws and ends as 0.0.
                    val balanceInUsd = balance.getDouble("USD")
                    balanceInUsd * userSettings.getCurrencyExchange(currency)
                }
            } else {
                0.0
            }
        } catch (e: JSONException) {
            0.0
        }

    }

    @Parcelize
    data class Metadata(var id: String? = null, var name: String? = null, var icon: String? = null) : Parcelable

    companion object {
        const val EXCHANGE: String = "exchange"
        const val WALLET: String = "wallet"
        const val CS_WALLET: String = "cs_wallet"

        fun fromJson(type: String, jsonObject: JSONObject): TradePortfolio? {
            val portfolio = TradePortfolio()
            try {
                // The type is stored as given and is not checked against the constants below.
                portfolio.type = type
                if (jsonObject.has("portfolio")) {
                    val p = jsonObject.getJSONObject("portfolio")
                    if (p.has("id")) portfolio.id = p.getString("id")
                    if (p.has("name")) portfolio.name = p.getString("name")
                    if (p.has("balance")) portfolio.balanceJson = p.getJSONObject("balance").toString()
                    if (p.has("address")) portfolio.address = p.getString("address")
                }

                if (jsonObject.has("metadata")) {
                    val metadata = jsonObject.getJSONObject("metadata")
                    // These write into the Metadata instance created with this portfolio.
                    if (metadata.has("id")) portfolio.metadata.id = metadata.getString("id")
                    if (metadata.has("name")) portfolio.metadata.name = metadata.getString("name")
                    if (metadata.has("icon")) portfolio.metadata.icon = metadata.getString("icon")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                return null
            }

            return portfolio
        }
    }

}
