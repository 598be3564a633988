/*
 * Builds a parcelable portfolio model from a JSON object, including nested sub-portfolio entries,
 * and supplies a display name and an icon address. fromJson starts from a default model and fills
 * fields from the optional "exchange", "price", "count", "portfolio", "totalBalance", "approve"
 * and "sub" keys. It calls itself for each sub entry and copies the parent's identifiers onto each
 * child. A JSONException anywhere in one entry discards that entry and returns null. getName
 * prefers the portfolio name over the exchange name, and getIconUrl chooses an image by connection
 * id, then parent status, then a fallback.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcelable
import com.fenmetix.crypto.models.Coin
import app.analytics.AppPreferences
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 * The fields name, icon and portfolioName are private, so callers read the display name only
 * through getName.
 */
@Parcelize
data class ActionPortfolioModel(
    var id: String? = null,
    private var name: String? = null,
    private var icon: String? = null,

    var portfolioId: String = "",
    var count: Double? = null,

    var connectionId: String? = null,
    var isSubPortfolio: Boolean = false,
    var isLastSubPortfolio: Boolean = false,
    var isParentPortfolio: Boolean = false,
    var subPortfolios: ArrayList<ActionPortfolioModel> = arrayListOf(),
    private var portfolioName: String? = null,
    var balance: Map<String, Double>? = null,
    // This is to hold the coins price for portfolio
    var price: Map<String, Double>? = null,
    var blockchain: String? = null,
    var chainId: Long? = null,

    var walletAddress: String? = null,
    var nativeCoin: Coin? = null,
    var packageData: String? = null,
    var isWalletConnected: Boolean? = false,

    // FOR SUB PORTFOLIOS
    var parentConnectionId: String? = null,
    var parentPortfolioName: String? = null,
    var parentPortfolioId: String? = null,
    var approve: String? = null,

    var connectionName: String? = null,
    var isExchange: Boolean = false,

    var walletType: Int? = null,
    var exchangeType: Int? = null,
    var defiSwapFilters: ArrayList<Int>? = arrayListOf(),
    var earnFilters: ArrayList<Int>? = arrayListOf()
) : Parcelable {
    companion object {
        /**
         * optDouble yields NaN for values that cannot be read as numbers, and those keys are
         * dropped, so {"USD": 2.5, "BTC": "x"} becomes {USD=2.5}.
         */
        private fun jsonToMap(jsonObject: JSONObject): Map<String, Double> {
            val map = mutableMapOf<String, Double>()

            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()

                jsonObject.optDouble(key).takeIf { !it.isNaN() }?.let {
                    map[key] = it
                }
            }

            return map
        }

        fun fromJson(jsonObject: JSONObject): ActionPortfolioModel? {
            val model = ActionPortfolioModel()
            try {
                // getString throws when "id" or "name" is missing, which makes the whole result
                // null, while "icon" is optional.
                if (jsonObject.has("exchange")) {
                    with(jsonObject.getJSONObject("exchange")) {
                        model.id = getString("id")
                        model.name = getString("name")
                        if (has("icon")) {
                            model.icon = getString("icon")
                        }
                    }
                }
                if (jsonObject.has("price")) {
                    model.price = jsonToMap(jsonObject.getJSONObject("price"))
                }
                if (jsonObject.has("count")) {
                    model.count = jsonObject.getDouble("count")
                }
                // Without a "portfolio" object, portfolioId keeps its empty-string default and
                // portfolioName stays null.
                if (jsonObject.has("portfolio")) {
                    with(jsonObject.getJSONObject("portfolio")) {
                        model.portfolioId = getString("id")
                        model.portfolioName = getString("name")
                        if (has("connectionName")) {
                            model.connectionName = getString("connectionName")
                        }
                        if (has("isSub")) {
                            model.isSubPortfolio = getBoolean("isSub")
                        }
                        if (has("isParent")) {
                            model.isParentPortfolio = getBoolean("isParent")
                        }
                        if (has("connectionId")) {
                            model.connectionId = getString("connectionId")
                        }
                        if (has("blockchain")) {
                            model.blockchain = getString("blockchain")
                        }
                        if (has("chainId")) {
                            model.chainId = getLong("chainId")
                        }
                        if (has("walletAddress")) {
                            model.walletAddress = getString("walletAddress")
                        }
                        if (has("nativeCoin")) {
                            model.nativeCoin = Coin.fromJson(getJSONObject("nativeCoin"))
                        }
                        if (has("package_data")) {
                            model.packageData = getString("package_data")
                        }
                        // A top-level "totalBalance" is read later and overwrites this value when
                        // both are present.
                        if (has("totalBalance")) {
                            model.balance = jsonToMap(getJSONObject("totalBalance"))
                        }

                        if (has("walletType")) {
                            model.walletType = getInt("walletType")
                        }
                        if (has("exchangeType")) {
                            model.exchangeType = getInt("exchangeType")
                        }
                    }
                }
                if (jsonObject.has("totalBalance")) {
                    model.balance = jsonToMap(jsonObject.getJSONObject("totalBalance"))
                }
                if (jsonObject.has("approve")) {
                    model.approve = jsonObject.getString("approve")
                }
                if (jsonObject.has("sub")) {
                    with(jsonObject.getJSONArray("sub")) {
                        // Each child is parsed by the recursive call, which catches its own
                        // JSONException, so a malformed child is skipped rather than failing the
                        // parent.
                        for (index in 0 until length()) {
                            fromJson(getJSONObject(index))?.let {
                                // The flag is tied to the last array index, so if that last child
                                // fails to parse, none of the added children is marked last.
                                if (index == length() - 1) {
                                    it.isLastSubPortfolio = true
                                }
                                // Set parent portfolio values on the sub portfolio.
                                with(jsonObject.getJSONObject("portfolio")) {
                                    if (has("connectionId")) {
                                        it.parentConnectionId = getString("connectionId")
                                        it.parentPortfolioName = getString("name")
                                        it.parentPortfolioId = getString("id")
                                    }
                                }
                                model.subPortfolios.add(it)
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                // The partially filled model is dropped, so callers receive either a complete
                // parse or null.
                e.printStackTrace()
                return null
            }

            return model
        }
    }

    fun getName(): String? {
        // With portfolioName "Main" and name "Binance" this returns "Main"; with only name set it
        // returns that name.
        return portfolioName ?: name
    }

    /**
     * The connectionId parameter shadows the property of the same name, so only the argument
     * passed in is checked. A non-null id produces an address built from the id, a "_dark" or
     * "_light" suffix taken from the current theme preference, and ".png".
     */
    fun getIconUrl(connectionId: String?): String {
        return when {
            connectionId != null -> "https://static.fenmetix.app/portfolio_images/${connectionId}" +
                    (if (AppPreferences.isDarkTheme()) "_dark" else "_light") + ".png"
            // The parent image is used only when the caller passes a null id.
            isParentPortfolio -> "https://static.fenmetix.app/portfolio_images/parent.png"
            else -> "https://static.fenmetix.app/portfolio_images/manual.png"
        }
    }
}
