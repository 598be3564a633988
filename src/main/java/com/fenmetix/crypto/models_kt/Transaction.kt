/*
 * Models a portfolio transaction as a Realm-stored, serializable object that keeps its
 * per-currency purchase prices, total worth and profit percent as JSON text. The companion's
 * fromJsonString parses a short-keyed JSON payload into the nested Json class. Its toTransaction
 * copies each field across, turns the three maps into JSON strings and defaults the main currency
 * to USD. The price getters reparse purchasePricesJson on every call. Parse errors and missing
 * keys are printed and give 0.0 instead of being thrown.
 */
package com.fenmetix.crypto.models_kt

import android.content.Context
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.util.getFromJson
import com.fenmetix.crypto.util.getFromJsonConverted
import app.coins.dto.CurrencyModel
import io.realm.annotations.Ignore
import java.io.Serializable
import java.util.Date
import java.util.HashMap
import app.json.JsonParser
import org.json.JSONException
import org.json.JSONObject
import serialization.JsonField
import io.realm.RealmObject

open class TransactionKt(
        var identifier: String? = "",
        var exchange: String? = null,
        var coinId: String? = "",
        var coinSymbol: String? = "",
        var pairCoin: String? = null,
        var count: Double? = 0.0,
        var amountBought: Double? = 0.0,
        var amountInvest: Double? = 0.0,
        var baseCurrency: String? = null,
        // Map of currency codes to purchase prices, as JSON
        var purchasePricesJson: String? = "",
        var totalWorth: String? = "",
        var profitPercent: String? = "",
        var mainCurrency: String? = "USD",
        var notes: String? = null,
        var addDate: Date? = Date(),
        var transactionType: String? = "",
        // Fee amount
        var feeAmount: Double? = 0.0,
        var type: String? = null,
        var transferToId: String? = null,
        var transferFromId: String? = null,
        var toExchange: String? = null,
        var fromExchange: String? = null,
        var coinName: String? = "",
        var feeObjectAmount: Double? = 0.0,
        var feeObjectPercent: Double? = 0.0,
        var feeCoinId: String? = null,
        var feeCoinIcon: String? = null,
        var feeCoinName: String? = null,
        var feeCoinSymbol: String? = null
) : RealmObject(), Serializable {

    @Ignore
    var pair = ""
        get() = "$coinSymbol/$mainCurrency"

    // The pair is read from the current coinSymbol and mainCurrency each time
    init {
        // Changing coinSymbol or mainCurrency later is reflected in the pair,
        // and a null value shows up as the text "null".
        pair = "$coinSymbol/$mainCurrency"
    }

    /**
     * Reads the price stored under baseCurrency; a missing key makes getDouble throw
     * JSONException, which is caught and turned into 0.0.
     */
    private val purchasePriceBaseCurrency: Double
        get() {
            if (baseCurrency == null) {
                return 0.0
            }
            try {
                // A null purchasePricesJson becomes an empty string, which JSONObject rejects with
                // JSONException, so that case also ends at the final 0.0.
                val rates = JSONObject(purchasePricesJson ?: "")
                return baseCurrency?.let { rates.getDouble(it) } ?: 0.0

            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return 0.0
        }

    /**
     * Returns the stored price for the exact code with no conversion; a null code, null or
     * malformed JSON, or a missing key all give 0.0.
     */
    fun getPurchasePrice(pCurrency: String?): Double {
        if (pCurrency == null) {
            return 0.0
        }
        try {
            return purchasePricesJson?.let { JSONObject(it).getDouble(pCurrency) } ?: 0.0
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return 0.0
    }

    /**
     * Resolves a price in three steps: the stored price for the requested symbol, else the USD
     * price times that symbol's rate, else the main-currency price divided by its rate and times
     * the requested rate. Example: with {"GBP":80}, main currency GBP at rate 0.8 and EUR at 0.9,
     * a request for EUR finds no EUR and no USD, then gives 80 / 0.8 * 0.9 = 90.
     */
    fun getPurchasePriceConverted(pUserSettings: UserSettings, pCurrency: CurrencyModel?): Double {
        if (pCurrency != null) {
            val purchasePricesJson = purchasePricesJson ?: ""
            var purchasePrice = 0.0
            val mainCurrency = mainCurrency ?: "USD"
            val currencyCode = pCurrency.symbol
            var converted: Double

            try {
                // An empty string returns 0.0 here, skipping both fallbacks; a "{}" object is not
                // empty and so goes through them.
                if (purchasePricesJson.isEmpty()) return purchasePrice
                val rates = JSONObject(purchasePricesJson)
                purchasePrice = if (rates.has(currencyCode)) rates.getDouble(currencyCode) else 0.0
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // A stored price of exactly 0.0 counts as missing, so a real zero entry still falls
            // through to the USD conversion.
            if (purchasePrice == 0.0) {
                var valueUsd = 0.0
                try {
                    valueUsd = JSONObject(purchasePricesJson).getDouble("USD")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // When the USD key is absent, valueUsd stays 0.0, converted becomes 0.0 and the
                // main-currency fallback below runs.
                converted = valueUsd * pUserSettings.getRate(currencyCode)
            } else {
                converted = purchasePrice
            }

            // The fallback runs only when both earlier steps yielded 0.0 and a main currency code
            // is set; with the {"USD":100} example and EUR at 0.9, the second step already gives
            // 90 and this block is skipped.
            if (converted == 0.0 && mainCurrency.isNotEmpty()) {
                try {
                    if (!purchasePricesJson.isEmpty()) {
                        converted = JSONObject(purchasePricesJson).getDouble(mainCurrency)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Dividing by the main currency's rate brings the price back to USD terms before
                // the target rate is applied, so rates act as multipliers from USD.
                converted /= pUserSettings.getRate(mainCurrency)
                converted *= pUserSettings.getRate(currencyCode)
            }

            return converted
        }
        return 0.0
    }

    /**
     * Ratio of the main-currency price to the base-currency price, e.g. 200 / 0.004 = 50000. When
     * the base price is 0.0, Double division throws nothing and the result is infinite or NaN.
     */
    fun getIcoBaseCurrencyPrice(): Double {
        return purchasePriceByMainCurrency / purchasePriceBaseCurrency
    }


    /**
     * Looks up the price under mainCurrency, or USD when that is null; null or empty JSON returns
     * 0.0 without parsing, and a missing key is caught as JSONException.
     */
    val purchasePriceByMainCurrency: Double
        get() {
            try {
                purchasePricesJson?.let {
                    if (it.isNotEmpty()) {
                        val rates = JSONObject(it).getDouble(mainCurrency ?: "USD")
                        return rates
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return 0.0
        }

    /**
     * True only for a non-null, non-empty fromExchange; isToExchange below applies the same rule
     * to toExchange.
     */
    val isFromExchange: Boolean
        get() = !fromExchange.isNullOrEmpty()

    // Read by the holdings screen's transaction rows (transactions.transactions.TransactionsFragment).
    val isBuy: Boolean
        get() = transactionType == TRANSACTION_TYPE_BUY

    val isSell: Boolean
        get() = transactionType == TRANSACTION_TYPE_SELL

    val isDeposit: Boolean
        get() = transactionType == TRANSACTION_TYPE_DEPOSIT

    val isWithdraw: Boolean
        get() = transactionType == TRANSACTION_TYPE_WITHDRAW

    /**
     * The fee and balance checks compare against string literals, because the companion defines no
     * constants for these two types.
     */
    val isFee: Boolean
        get() = transactionType == "fee"

    val isBalance: Boolean
        get() = transactionType == "balance"

    /** The fee as a percentage (0.0 when none). */
    val fee: Double
        get() = feeObjectPercent ?: 0.0

    /** The transaction's coin as the transaction names it. */
    val coin: Coin
        get() = Coin(coinId).also { it.symbol = coinSymbol; it.name = coinName }

    /** The type as shown on a row ("Buy"), null when the transaction has none. */
    fun getTypeDisplayStringOrNull(context: Context): String? =
        transactionType?.takeIf { it.isNotEmpty() }?.replaceFirstChar { it.uppercase() }

    /**
     * Maps the currency enum to its CurrencyModel through the settings; if that lookup yields
     * null, the other overload returns 0.0.
     */
    fun getPurchasePriceConverted(pUserSettings: UserSettings, pCurrency: Constants.Currency): Double =
        getPurchasePriceConverted(pUserSettings, pUserSettings.getCurrencyModel(pCurrency.symbol))

    /**
     * The stored worth map is handed to the shared helper together with the main currency, which
     * falls back to USD when null.
     */
    fun getTotalWorthConverted(pUserSettings: UserSettings, pCurrency: Constants.Currency): Double =
        getFromJsonConverted(totalWorth ?: "", mainCurrency ?: "USD", pUserSettings, pCurrency)

    /**
     * Profit percent is read from its JSON map for the given currency with no rate conversion.
     */
    fun getProfitPercentConverted(pCurrency: Constants.Currency): Double = getFromJson(profitPercent ?: "", pCurrency)

    val isToExchange: Boolean
        get() = !toExchange.isNullOrEmpty()


    companion object {

        // Returns null when the parser produces nothing; otherwise the parsed Json is turned into
        // a new TransactionKt.
        fun fromJsonString(pJsonString: String): TransactionKt? {
            val json = JsonParser.getInstance().fromJson(Json::class.java, pJsonString) as Json?
            return if (json != null) {
                json.toTransaction()
            } else {
                null
            }
        }

        // These values are compared against transactionType by the is* getters, so stored types
        // must use the same lowercase spelling.
        const val TRANSACTION_TYPE_BUY = "buy"
        const val TRANSACTION_TYPE_SELL = "sell"
        const val TRANSACTION_TYPE_TRANSFER = "transfer"
        const val TRANSACTION_TYPE_WITHDRAW = "withdraw"
        const val TRANSACTION_TYPE_DEPOSIT = "deposit"
        const val TRANSACTION_FEE_TYPE_PERCENT = "percent"
    }

    /**
     * Its values repeat the buy, sell and transfer strings of the companion constants.
     */
    enum class Type(val value: String) {
        BUY("buy"), SELL("sell"), TRANSFER("transfer")
    }

    /**
     * Each property binds to the short JSON key in its annotation; defaults apply when a key is
     * absent.
     */
    data class Json(
            @JsonField("i") val i: String?,
            @JsonField("e") val e: String? = null,
            @JsonField("ci") val ci: String?,
            @JsonField("cs") val cs: String?,
            @JsonField("pc") val pc: String? = null,
            @JsonField("c") val c: Double? = 0.0,
            @JsonField("f") val f: Double? = 0.0,
            @JsonField("oc") val oc: Double? = 0.0,
            @JsonField("ab") val ab: Double? = 0.0,
            @JsonField("ai") val ai: Double? = 0.0,
            @JsonField("bc") val bc: String? = null,
            // Map of currency codes to purchase prices
            @JsonField("p") val p: Map<String, Any>?,
            @JsonField("tw") val tw: Map<String, Any>? = HashMap(),
            @JsonField("pp") val pp: Map<String, Any>? = HashMap(),
            @JsonField("mc") val mc: String? = null,
            @JsonField("mcf") val mcf: Boolean? = false,
            @JsonField("n") val n: String? = null,
            @JsonField("ad") val ad: Date?,
            @JsonField("tt") val tt: String? = "",
            // Fee amount
            @JsonField("fa") val fa: Double? = 0.0,
            @JsonField("t") val t: String? = null,
            @JsonField("tti") val tti: String? = null,
            @JsonField("tfi") val tfi: String? = null,
            @JsonField("te") val te: String? = null,
            @JsonField("fe") val fe: String? = null,
            @JsonField("cd") val cd: CoinDetails? = CoinDetails(),
            @JsonField("feeObj") val feeObj: FeeObject? = FeeObject()
    ) {

        /**
         * Null maps become "{}" rather than an empty string. In that case the price getters parse
         * successfully, find no key and return 0.0. The coin name comes from cd, and the fee
         * fields are flattened out of feeObj, so a null feeObj or fee coin leaves those fields
         * null.
         */
        fun toTransaction(): TransactionKt {
            return TransactionKt(
                    identifier = i,
                    exchange = e,
                    coinId = ci,
                    coinSymbol = cs,
                    pairCoin = pc,
                    count = c,
                    amountBought = ab,
                    amountInvest = ai,
                    baseCurrency = bc,
                    purchasePricesJson = JSONObject(p ?: HashMap<String, Any>()).toString(),
                    totalWorth = JSONObject(tw ?: HashMap<String, Any>()).toString(),
                    profitPercent = JSONObject(pp ?: HashMap<String, Any>()).toString(),
                    mainCurrency = mc ?: "USD",
                    notes = n,
                    addDate = ad,
                    transactionType = tt,
                    feeAmount = fa,
                    type = t,
                    transferToId = tti,
                    transferFromId = tfi,
                    toExchange = te,
                    fromExchange = fe,
                    coinName = cd?.n,
                    feeObjectAmount = feeObj?.am,
                    feeObjectPercent = feeObj?.per,
                    feeCoinId = feeObj?.coin?.i,
                    feeCoinIcon = feeObj?.coin?.ic,
                    feeCoinName = feeObj?.coin?.n,
                    feeCoinSymbol = feeObj?.coin?.s
            )
        }

        /**
         * Its four fields are copied by toTransaction into feeCoinId, feeCoinIcon, feeCoinName and
         * feeCoinSymbol.
         */
        data class Coin(
                val i: String? = null,
                val ic: String? = null,
                val n: String? = null,
                val s: String? = null
        )

        data class CoinDetails(
                val n: String? = null,
                val im: String? = null
        )

        /**
         * am and per fill feeObjectAmount and feeObjectPercent; per is what the fee getter
         * reports, with 0.0 when it is null.
         */
        data class FeeObject(
                val am: Double? = null,
                val per: Double? = null,
                val coin: Coin? = null
        )

    }
}
