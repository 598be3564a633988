/*
 * Turns a JSON object with short keys into a serializable holder, storing each nested object as
 * its JSON text instead of as parsed values. fromJson starts from the constructor defaults and
 * overwrites only the fields whose key is present. The "pt" and "pp" groups fill the two
 * ProfitLossJson fields with the same four sub-keys. Any JSONException returns null rather than a
 * partly filled object.
 */
package com.fenmetix.crypto.models_kt

import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

class CoinMetadata(
    var averageBuyJson: String = "",
    var averageSellJson: String = "",
    var totalCount: Double = 0.0,
    var totalWorthJson: String = "",
    var profitLossJson: ProfitLossJson = ProfitLossJson(),
    var profitPercentLossJson: ProfitLossJson = ProfitLossJson(),
) : Serializable {

    companion object {
        fun fromJson(pJson: JSONObject): CoinMetadata? {
            try {
                val coinMetadata = CoinMetadata()

                // getJSONObject throws if "ab" holds a non-object value such as a string, which
                // ends the whole parse with null.
                if (pJson.has("ab")) coinMetadata.averageBuyJson = pJson.getJSONObject("ab").toString()

                if (pJson.has("as")) coinMetadata.averageSellJson = pJson.getJSONObject("as").toString()

                // org.json's getDouble also accepts a numeric string, so "tc": "1.5" gives 1.5,
                // while a non-numeric value throws.
                if (pJson.has("tc")) coinMetadata.totalCount = pJson.getDouble("tc")

                if (pJson.has("tw")) coinMetadata.totalWorthJson = pJson.getJSONObject("tw").toString()

                if (pJson.has("pt")) {
                    val ptJson = pJson.getJSONObject("pt")
                    // Sub-keys map as all→all, h24→h24, lt→lastTrade and ch→currentHoldings, and
                    // any missing sub-key keeps its default.
                    if (pJson.getJSONObject("pt").has("all")) coinMetadata.profitLossJson.all = ptJson.getJSONObject("all").toString()
                    if (ptJson.has("h24")) coinMetadata.profitLossJson.h24 = ptJson.getJSONObject("h24").toString()
                    if (ptJson.has("lt")) coinMetadata.profitLossJson.lastTrade = ptJson.getJSONObject("lt").toString()
                    if (ptJson.has("ch")) coinMetadata.profitLossJson.currentHoldings = ptJson.getJSONObject("ch").toString()
                }

                // The percent group uses the same sub-key mapping as "pt", written into the
                // separate profitPercentLossJson instance.
                if (pJson.has("pp")) {
                    val ppJson = pJson.getJSONObject("pp")
                    if (ppJson.has("all")) coinMetadata.profitPercentLossJson.all = ppJson.getJSONObject("all").toString()
                    if (ppJson.has("h24")) coinMetadata.profitPercentLossJson.h24 = ppJson.getJSONObject("h24").toString()
                    if (ppJson.has("lt")) coinMetadata.profitPercentLossJson.lastTrade = ppJson.getJSONObject("lt").toString()
                    if (ppJson.has("ch")) coinMetadata.profitPercentLossJson.currentHoldings = ppJson.getJSONObject("ch").toString()
                }

                return coinMetadata
            } catch (e: JSONException) {
                // Callers must handle null here, because one malformed key discards every field
                // that was already parsed.
                e.printStackTrace()
                return null
            }
        }
    }
}
