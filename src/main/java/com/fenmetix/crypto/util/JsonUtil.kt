/*
 * Reads a price for one currency out of a JSON object string whose keys are currency symbols. The
 * caller can ask for the exact symbol, or for a converted value that falls back first to the USD
 * entry and then to the user's main-currency entry, using rates from UserSettings. Parse errors
 * are printed and give 0.0, and 0.0 is also the signal that makes the next fallback run.
 */
package com.fenmetix.crypto.util

import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.models.UserSettings
import org.json.JSONException
import org.json.JSONObject

/**
 * A null currency gives 0.0. If the symbol is missing, this returns the USD entry as it stands,
 * with no exchange factor applied.
 */
fun getFromJson(pJson: String, pCurrency: Constants.Currency?): Double {
    if (pCurrency == null) {
        return 0.0
    }
    try {
        val jsonObject = JSONObject(pJson)
        if (jsonObject.has(pCurrency.symbol)) {
            return jsonObject.getDouble(pCurrency.symbol)
        }
        return getUsdFromJson(pJson)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    return 0.0
}

fun getFromJsonByMainCurrency(pJson: String, pMainCurrency: String): Double {
    var value = 0.0
    try {
        // An empty string returns 0.0 before any parsing is tried. A missing key makes getDouble
        // throw, and the catch turns that into 0.0.
        if (pJson.isEmpty()) {
            return value
        }
        val jsonObject = JSONObject(pJson)
        value = jsonObject.getDouble(pMainCurrency)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    return value
}

fun getFromJsonConverted(
    pJson: String, pMainCurrency: String,
    pUserSettings: UserSettings, pCurrency: Constants.Currency
): Double {

    var value = 0.0

    try {
        if (pJson.isEmpty()) {
            return value
        }
        val jsonObject = JSONObject(pJson)
        // A missing symbol leaves 0.0, which lets the fallbacks below run.
        value = if (jsonObject.has(pCurrency.symbol)) {
            jsonObject.getDouble(pCurrency.symbol)
        } else {
            0.0
        }

    } catch (e: JSONException) {
        e.printStackTrace()
    }

    // A real price of exactly 0.0 also reaches this fallback, because zero is the "not found"
    // value.
    if (value == 0.0) {
        value = getUsdFromJson(pJson) * pUserSettings.getCurrencyExchange(pCurrency)
    }
    // Example: main-currency entry 90, getRate 0.9, exchange factor 1.2, so 90 / 0.9 * 1.2 = 120.
    // This uses Double division, so a zero rate gives Infinity or NaN and does not throw.
    if (value == 0.0 && pMainCurrency.isNotEmpty()) {
        // Try using user's main currency
        value = getFromJsonByMainCurrency(pJson, pMainCurrency) /
                pUserSettings.getRate(pMainCurrency) * pUserSettings.getCurrencyExchange(pCurrency)
    }

    return value
}

/**
 * Parses the string again on its own. A missing USD key or bad JSON gives 0.0.
 */
private fun getUsdFromJson(pJson: String): Double {
    try {
        val jsonObject = JSONObject(pJson)
        return jsonObject.getDouble(Constants.Currency.USD.symbol)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    return 0.0
}
