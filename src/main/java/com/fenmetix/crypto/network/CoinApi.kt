/*
 * Turns the add-transaction form's requests into authenticated REST calls through ApiClient. Every
 * call shares one instance from getInstance. Reads go through get. Add and edit calls build a JSON
 * body and pass it to save, which POSTs to v6/transactions when txId is null and PUTs to
 * v6/transactions/{id} otherwise, so one method covers both create and edit. Path segments and
 * query values are URL-encoded by enc, and backend errors are reduced to a readable text by
 * message.
 */
package com.fenmetix.crypto.network

import com.fenmetix.crypto.models_kt.TransactionKt
import com.fenmetix.crypto.models_kt.TransferOptions
import com.fenmetix.crypto.network.callbacks.TransferOptionsCallback
import net.api.ApiClient
import net.api.ResponseCallback
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.net.URLEncoder

/**
 * The add-transaction form's calls to the backend: coins and their prices on a day, transfer
 * options, and adding, editing (a transaction id given) or deleting transactions. Answers come back
 * on the main thread through the callbacks.
 */
class CoinApi private constructor() {

    /**
     * The coin id is encoded before it goes into the path, so ids with spaces or slashes stay one
     * path segment.
     */
    fun getCoin(coinId: String, callback: ResponseCallback) = get("v2/coins/" + enc(coinId), callback)

    /** `{"price":{USD, BTC, ...}}`: the coin's price on the day of [timestamp] (ms). */
    fun getCoinPriceAtDate(coinId: String, timestamp: Long, callback: ResponseCallback) =
        get("v2/coins/" + enc(coinId) + "/price?date=" + timestamp, callback)

    /** `{"price":{quote: price}}`: the pair's price at that exchange on the day of [timestamp] (ms). */
    fun getExchangePriceAtDate(exchange: String, coinSymbol: String, quoteCurrency: String, timestamp: Long, callback: ResponseCallback) =
        get("v2/coins/" + enc(coinSymbol) + "/price?date=" + timestamp + "&exchange=" + enc(exchange) + "&toCurrency=" + enc(quoteCurrency), callback)

    /**
     * The raw answer is wrapped so that the callback receives parsed TransferOptions instead of
     * text.
     */
    fun getTransferOptions(callback: TransferOptionsCallback) = get("v2/manual_transfer/options", object : ResponseCallback() {
        override fun onResponse(response: String) {
            // A body that is not a JSON array becomes an empty list. The caller then gets
            // onSuccess with no options rather than onError.
            val array = runCatching { org.json.JSONArray(response) }.getOrDefault(org.json.JSONArray())
            // Any entry that TransferOptions.fromJson returns null for is dropped.
            callback.onSuccess((0 until array.length()).mapNotNull { TransferOptions.fromJson(array.getJSONObject(it)) })
        }

        // For example, {"message":"Invalid coin"} gives "Invalid coin", while plain text such as
        // "timeout" or {"code":1} is passed on as it came, and null gives "".
        override fun onError(error: String?) = callback.onError(message(error))
    })

    /**
     * On Android's JSONObject, put with a null value removes the key, so null arguments are left
     * out of the body. A NaN or infinite count, price or fee makes put throw a JSONException.
     * mainCurrency is sent as "pairCoin".
     */
    fun addTransaction(
        txId: String?, portfolioId: String?, coinId: String?, coinSymbol: String?, exchange: String?,
        type: TransactionKt.Type, count: Double, price: Double, fee: Double, feeCoinId: String?, mainCurrency: String?,
        userCurrency: String?, notes: String?, date: Long, deduct: Boolean, callback: ResponseCallback
    ) = save(txId, JSONObject()
        .put("portfolioId", portfolioId).put("coinId", coinId).put("coinSymbol", coinSymbol).put("exchange", exchange)
        .put("type", type.value).put("count", count).put("price", price).put("fee", fee(fee, feeCoinId))
        .put("pairCoin", mainCurrency).put("userCurrency", userCurrency).put("notes", notes).put("date", date)
        .put("deduct", deduct), callback)

    /**
     * Unlike addTransaction, type here is a raw string, no "deduct" or "exchange" key is sent, and
     * the two sides' names go out as "fromExchange" and "toExchange".
     */
    fun addTransferTransaction(
        txId: String?, type: String, transferFromId: String?, transferToId: String?, fromName: String?, toName: String?,
        coinId: String?, coinSymbol: String?, portfolioId: String?, userCurrency: String?, date: Long, count: Double,
        price: Double, fee: Double, feeCoinId: String?, notes: String?, callback: ResponseCallback
    ) = save(txId, JSONObject()
        .put("portfolioId", portfolioId).put("coinId", coinId).put("coinSymbol", coinSymbol).put("type", type)
        .put("transferFromId", transferFromId).put("transferToId", transferToId).put("fromExchange", fromName)
        .put("toExchange", toName).put("count", count).put("price", price).put("fee", fee(fee, feeCoinId))
        .put("userCurrency", userCurrency).put("notes", notes).put("date", date), callback)

    /**
     * amountInvested is sent under the key "amountInvest".
     */
    fun addIcoTransaction(
        txId: String?, portfolioId: String?, coinId: String?, coinName: String?, coinSymbol: String?, type: TransactionKt.Type,
        price: Double, amountInvested: Double, amountBought: Double, baseCurrency: String?, userCurrency: String?,
        notes: String?, date: Long, deduct: Boolean, callback: ResponseCallback
    ) = save(txId, JSONObject()
        .put("portfolioId", portfolioId).put("coinId", coinId).put("coinName", coinName).put("coinSymbol", coinSymbol)
        .put("type", type.value).put("price", price).put("amountInvest", amountInvested).put("amountBought", amountBought)
        .put("baseCurrency", baseCurrency).put("userCurrency", userCurrency).put("notes", notes).put("date", date)
        .put("deduct", deduct), callback)

    /**
     * Deletion has no body and uses the same auth headers as the other calls.
     */
    fun deleteTransaction(txId: String?, callback: ResponseCallback) =
        ApiClient.instance.send(ApiClient.BASE_URL + "v6/transactions/" + enc(txId ?: ""), "DELETE", ApiClient.headersWithAuth(), null, callback)

    /** POST a new transaction, or PUT the one [txId] names. */
    private fun save(txId: String?, body: JSONObject, callback: ResponseCallback) = ApiClient.instance.send(
        ApiClient.BASE_URL + "v6/transactions" + (txId?.let { "/" + enc(it) } ?: ""), if (txId == null) "POST" else "PUT",
        ApiClient.headersWithAuth(), body.toString().toRequestBody(ApiClient.JSON_MEDIA_TYPE), callback
    )

    /**
     * Builds the nested fee object {"amount": amount, "coinId": coinId}. A null coinId leaves only
     * "amount".
     */
    private fun fee(amount: Double, coinId: String?) = JSONObject().put("amount", amount).put("coinId", coinId)

    /**
     * Every GET has no body and carries the auth headers.
     */
    private fun get(path: String, callback: ResponseCallback) =
        ApiClient.instance.send(ApiClient.BASE_URL + path, "GET", ApiClient.headersWithAuth(), null, callback)

    /**
     * Uses form encoding, so a space becomes "+": "bitcoin cash" is sent as "bitcoin+cash".
     */
    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    companion object {
        // Created once when the companion is initialised. Because the constructor is private,
        // getInstance is the only way to get a CoinApi.
        private val INSTANCE = CoinApi()

        @JvmStatic
        fun getInstance() = INSTANCE

        /** The backend's error message, or the text as it came. */
        @JvmStatic
        fun message(error: String?): String =
            error?.let { runCatching { JSONObject(it).optString("message") }.getOrNull()?.takeIf { m -> m.isNotEmpty() } ?: it } ?: ""
    }
}
