/*
 * Represents an ICO coin listing read from an org.json object, with its fields set only through
 * fromIcoJson and read back through a few public getters. The parser requires identifier, symbol
 * and name to be strings and returns null otherwise. The image path, prices and rank are optional
 * and keep their defaults when they are absent or of another type.
 */
package com.fenmetix.crypto.models_kt

import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

class IcoCurrency : Serializable {
    private var identifier: String = ""

    val id: String
        get() = identifier

    var symbol: String = ""
        private set

    var name: String = ""
        private set

    private var imgUrl: String? = null
    private var price: Double = 0.0
    private var priceBtc: Double = 0.0
    private var rank: Int = 0

    /**
     * The stored image path is appended to a fixed base address, and when no path was parsed the
     * string template inserts the text null.
     */
    val imageUrl: String
        get() = "https://ico-files.example/api/files/YOUR_APP_ID/$imgUrl"

    companion object {
        fun fromIcoJson(pJSONObject: JSONObject): IcoCurrency? {
            return try {
                val coin = IcoCurrency()
                if (pJSONObject.has("identifier") && pJSONObject["identifier"] is String) {
                    coin.identifier = pJSONObject.getString("identifier")
                } else return null
                if (pJSONObject.has("symbol") && pJSONObject["symbol"] is String) {
                    coin.symbol = pJSONObject.getString("symbol")
                } else return null
                if (pJSONObject.has("name") && pJSONObject["name"] is String) {
                    coin.name = pJSONObject.getString("name")
                } else return null
                if (pJSONObject.has("imgUrl") && pJSONObject["imgUrl"] is String) {
                    coin.imgUrl = pJSONObject.getString("imgUrl")
                }
                if (pJSONObject.has("price") && pJSONObject["price"] is Number) {
                    coin.price = pJSONObject.getDouble("price")
                }
                if (pJSONObject.has("priceBtc") && pJSONObject["priceBtc"] is Number) {
                    coin.priceBtc = pJSONObject.getDouble("priceBtc")
                }
                // Only values parsed as Int are taken, so a rank written as 3.0 or too large for
                // an Int leaves rank at 0.
                if (pJSONObject.has("rank") && pJSONObject["rank"] is Int) {
                    coin.rank = pJSONObject.getInt("rank")
                }
                coin
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }
    }

}
