/*
 * Wraps server calls for trading, coin transfers and fiat-to-crypto purchases behind one shared
 * instance, turning RequestManager callbacks into plain Kotlin lambdas. Coin lists for an exchange
 * are parsed from one response into held items and a full coin list, then cached for that exchange
 * until clear() runs. Purchases through Mercuryo, Wyre and Binance start by building a query URL
 * and opening it in a browser tab or web page. Their outcome is reported to the server through
 * trackFiatCryptoTransfer. Deposit address requests poll the server again every ten seconds while
 * it answers pending.
 */
package com.fenmetix.crypto.trading

import android.content.Context
import android.content.Intent
import android.os.Handler
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.FiatCryptoOption
import com.fenmetix.crypto.models_kt.PortfolioItem
import com.fenmetix.crypto.models_kt.TradePortfolio
import com.fenmetix.crypto.models_kt.TradingExchange
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.CheckSupportForFiatCrypto
import com.fenmetix.crypto.server.response_kt.GenerateAddressForTransferResponse
import com.fenmetix.crypto.server.response_kt.GenerateDepositAddressResponse
import com.fenmetix.crypto.server.response_kt.GetFiatCryptoDepositPortfoliosResponse
import com.fenmetix.crypto.server.response_kt.GetSupportedFiatCryptoResponse
import com.fenmetix.crypto.server.response_kt.GetSupportedPortfoliosForTransferResponse
import com.fenmetix.crypto.server.response_kt.GetTradingExchangesResponse
import com.fenmetix.crypto.util.Utils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The private constructor means the only instance is the one handed out by getInstance, so the
 * coin cache below is shared by every caller.
 */
class TradingManager private constructor() {
    companion object {
        /**
         * Milliseconds between polls of a pending address request, so 10000 means one retry every
         * ten seconds.
         */
        private const val GENERATE_ADDRESS_DELAY = 10000L
        private const val STATE_PENDING = "pending"
        private const val STATE_DONE = "done"
        private const val STATE_ERROR = "error"

        private const val MERCURYO_WIDGET_ID = "YOUR_MERCURYO_WIDGET_ID"
        private const val WYRE_ACCOUNT_ID = "YOUR_WYRE_ACCOUNT_ID"
        private const val WYRE_REDIRECT_URL = "com.fenmetix.crypto.portfolio://wyre-pay"
        private const val BINANCE_REF = "YOUR_BINANCE_REF_ID"
        private const val WYRE_ORDER_STATUS_COMPLETE = "COMPLETE"
        private const val WYRE_ORDER_STATUS_FAILED = "FAILED"
        private const val WYRE_ORDER_STATUS_PROCESSING = "PROCESSING"

        const val TYPE_BINANCE = "binance"
        const val TYPE_MERCURYO = "mercuryo"
        const val TYPE_WYRE = "wyre"
        const val TYPE_ATM = "atm"

        /**
         * Volatile makes a write to instance visible to other threads before they reach the
         * synchronized block.
         */
        @Volatile
        private var instance: TradingManager? = null

        /**
         * Double-checked locking: the first null check avoids locking once the instance exists,
         * and the second check inside the lock stops two threads that both saw null from creating
         * two instances.
         */
        fun getInstance(): TradingManager =
            instance ?: synchronized(this) {
                instance ?: TradingManager().also { instance = it }
            }
    }

    /**
     * Holds the last parsed coins response; it is valid only for the exchange stored next to it,
     * and loadCoins checks both before reusing it.
     */
    private var tradeCoins: CoinsResponse? = null
    private var tradeCoinsExchange: String? = null

    /**
     * Returns the first held item with a matching coin id, or null when none matches or the list
     * is empty.
     */
    private fun getPortfolioItemByCoinId(items: ArrayList<PortfolioItem>, coinId: String?): PortfolioItem? {
        return items.firstOrNull { coinId == it.coinId }
    }

    /**
     * Fills portfolioItems from the balance array. Entries that PortfolioItem.fromJsonString turns
     * into null are skipped, and a JSONException ends the loop early, keeping the items already
     * added.
     */
    private fun handleBalanceResponse(exchangeId: String, coinsResponse: CoinsResponse, array: JSONArray) {
        try {
            for (i in 0 until array.length()) {
                val pi = PortfolioItem.fromJsonString(exchangeId, array.getString(i))
                pi?.let { coinsResponse.portfolioItems.add(it) }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Must run after handleBalanceResponse, since it looks each coin up among the held items. A
     * held coin reuses that same PortfolioItem object, and any other coin gets a fresh item from
     * Coin.fromJson. For example, a balance of BTC with coins BTC and ETH gives portfolioItems
     * [BTC] and coins [the same BTC item, new ETH].
     */
    private fun handleCoinsResponse(coinsResponse: CoinsResponse, array: JSONArray) {
        try {
            for (i in 0 until array.length()) {
                val coinJson = array.getJSONObject(i)
                val coinId = coinJson.getString("i")
                val pi = getPortfolioItemByCoinId(coinsResponse.portfolioItems, coinId)
                if (pi != null) {
                    coinsResponse.coins.add(pi)
                } else {
                    val coin = Coin.fromJson(coinJson)
                    if (coin != null) {
                        coinsResponse.coins.add(PortfolioItem.createNew(coin))
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * One parsed server response; the buy list always contains the held items as well, because
     * handleCoinsResponse copies them in.
     */
    private class CoinsResponse(
        var portfolioItems: ArrayList<PortfolioItem> = ArrayList(),
        var coins: ArrayList<PortfolioItem> = ArrayList()
    ) {
        // Selling offers the held items, buying offers all coins
        operator fun get(isSell: Boolean): ArrayList<PortfolioItem> {
            return if (isSell) portfolioItems else coins
        }
    }

    /**
     * The URL asks for either a fiat amount or a crypto amount, chosen by useFiatAmount. The
     * returned id is the same random value sent as merchant_transaction_id.
     */
    fun buyViaMercuryo(context: Context, address: String?, fiatCurrency: String?, currency: String?, fiatAmount: Double, amount: Double, useFiatAmount: Boolean): String {
        val merchantId = Utils.generateRandomId()
        val url = "https://exchange.mercuryo.io?" +
                "widget_id=$MERCURYO_WIDGET_ID" +
                "&address=$address" +
                "&fiat_currency_default=$fiatCurrency" +
                "&type=buy" +
                "&currency=$currency" +
                "&merchant_transaction_id=$merchantId" +
                if (useFiatAmount) "&fiat_amount=$fiatAmount" else "&amount=$amount"
        Utils.openChromeTabWebView(context, url)
        return merchantId
    }

    /**
     * Opens the Wyre purchase page for a debit card. The redirect URL uses the app's own scheme,
     * so the result can come back as an intent for trackWyreTransfer.
     */
    fun buyViaWyre(
        context: Context,
        address: String?,
        amount: Double,
        currency: String
    ) {
        val url = "https://pay.sendwyre.com/purchase?" +
                "dest=$address" +
                "&sourceAmount=$amount" +
                "&destCurrency=$currency" +
                "&redirectUrl=$WYRE_REDIRECT_URL" +
                "&accountId=$WYRE_ACCOUNT_ID" +
                "&paymentMethod=debit-card"
        Utils.openChromeTabWebView(context, url)
    }

    /**
     * Unlike the other providers, this opens a plain web page rather than a Chrome tab.
     */
    fun buyViaBinance(context: Context, currency: String) {
        val url = "https://www.binance.com/en/buy-sell-crypto?crypto=$currency&ref=$BINANCE_REF"
        Utils.openWebPage(context, url)
    }

    /**
     * Only tradeCoins is reset, but that is enough: loadCoins treats a null cache as a miss for
     * every exchange.
     */
    fun clear() {
        tradeCoins = null
    }

    /**
     * The cache holds the whole response, so a cached exchange serves both the sell and the buy
     * list without another request.
     */
    fun loadCoins(exchange: String, isSell: Boolean, onSuccess: (coins: List<PortfolioItem>) -> Unit, onFailed: (msg: String?) -> Unit) {
        val coins = if (tradeCoinsExchange == exchange) tradeCoins else null
        // The last parsed response is cached together with its exchange and served to later
        // calls for that same exchange until clear() runs. A different exchange fetches again.
        if (coins == null) {
            RequestManager.getInstance().getTradingPortfolioCoins(exchange, object : RequestManager.OnStringResponse() {
                override fun onResponse(pResponse: String) {
                    val tradeCoinsResponse = CoinsResponse()
                    try {
                        val jItem = JSONObject(pResponse)
                        handleBalanceResponse(exchange, tradeCoinsResponse, jItem.getJSONArray("balance"))
                        handleCoinsResponse(tradeCoinsResponse, jItem.getJSONArray("coins"))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        // On a parse failure the caller first gets an empty list through
                        // onSuccess, then the message through onFailed, and the existing cache is
                        // left untouched.
                        onSuccess(ArrayList())
                        onFailed(e.message)
                        return
                    }
                    // The cache is stored only when the response holds both arrays. Entries the
                    // handlers could not parse are left out of it.
                    tradeCoins = tradeCoinsResponse
                    tradeCoinsExchange = exchange
                    // The indexing operator picks the held items when isSell is true and all coins
                    // when it is false.
                    onSuccess(tradeCoinsResponse[isSell])
                }

                override fun onError(pMessage: String?) {
                    onSuccess(ArrayList())
                    onFailed(pMessage)
                }
            })
        } else {
            onSuccess(coins[isSell])
        }
    }

    /**
     * coinId defaults to null, and is passed to the server as null when not given.
     */
    fun loadExchanges(
        coinId: String? = null,
        onSuccess: (connected: List<TradingExchange>, notConnected: List<TradingExchange>) -> Unit,
        onFailed: (msg: String?) -> Unit
    ) {
        RequestManager.getInstance().getTradingSupportedPortfolios(coinId, object : GetTradingExchangesResponse() {
            override fun onError(pMessage: String?) {
                // As in loadCoins, a failure delivers empty lists through onSuccess before
                // onFailed, so the UI can clear itself first.
                onSuccess(emptyList(), emptyList())
                onFailed(pMessage)
            }

            override fun onResponse(pConnectedExchanges: List<TradingExchange>, pNotConnectedExchanges: List<TradingExchange>) {
                onSuccess(pConnectedExchanges, pNotConnectedExchanges)
            }
        })
    }

    fun getSupportedPortfoliosForTransfer(
        coinId: String,
        onSuccess: (exchanges: List<TradePortfolio>, wallets: List<TradePortfolio>) -> Unit,
        onFailed: (msg: String?) -> Unit
    ) {
        RequestManager.getInstance().getSupportedPortfoliosForTransfer(coinId, object : GetSupportedPortfoliosForTransferResponse() {
            override fun onError(pMessage: String?) {
                onFailed(pMessage)
            }

            override fun onResponse(pExchanges: List<TradePortfolio>, pWallets: List<TradePortfolio>) {
                onSuccess(pExchanges, pWallets)
            }
        })
    }

    /**
     * The response body is ignored; any successful answer counts as the wallet having been
     * created.
     */
    fun createCsWallet(coinId: String, pin: String, onSuccess: () -> Unit, onFailed: (msg: String?) -> Unit) {
        RequestManager.getInstance().createCsWallet(coinId, pin, object : RequestManager.OnStringResponse() {
            override fun onError(pMessage: String?) {
                onFailed(pMessage)
            }

            override fun onResponse(pResponse: String) {
                onSuccess()
            }
        })
    }

    /**
     * onSuccess gets the tracking URL from result.trackingUrl in the response.
     */
    fun transferCoin(
        coinId: String,
        amount: Double,
        portfolioId: String,
        toAddress: String,
        pin: String,
        onSuccess: (trackingUrl: String) -> Unit,
        onFailed: (msg: String?) -> Unit
    ) {
        RequestManager.getInstance().transferCoin(coinId, amount, portfolioId, toAddress, pin, object : RequestManager.OnStringResponse() {
            override fun onError(pMessage: String?) {
                onFailed(pMessage)
            }

            override fun onResponse(pResponse: String) {
                // A response without result or trackingUrl still counts as success, with an empty
                // string as the URL.
                val trackingUrl = try {
                    JSONObject(pResponse).getJSONObject("result").getString("trackingUrl")
                } catch (e: JSONException) {
                    ""
                }
                onSuccess(trackingUrl)
            }
        })
    }

    fun checkSupportForFiatCrypto(coinId: String, onSuccess: (isSupport: Boolean) -> Unit, onFailed: (msg: String?) -> Unit) {
        RequestManager.getInstance().checkSupportForFiatCrypto(coinId, object : CheckSupportForFiatCrypto() {
            override fun onResponse(isSupport: Boolean) {
                onSuccess(isSupport)
            }

            override fun onError(pMessage: String?) {
                onFailed(pMessage)
            }
        })
    }

    fun getSupportedFiatCrypto(coinId: String, onSuccess: (options: List<FiatCryptoOption>) -> Unit, onFailed: (msg: String?) -> Unit) {
        RequestManager.getInstance().getSupportedFiatCrypto(coinId, object : GetSupportedFiatCryptoResponse() {
            override fun onResponse(pResponse: List<FiatCryptoOption>) {
                onSuccess(pResponse)
            }

            override fun onError(pMessage: String?) {
                onFailed(pMessage)
            }
        })
    }

    fun getFiatCryptoDepositPortfolios(coinId: String, type: String, onSuccess: (csWallets: List<TradePortfolio>, exchanges: List<TradePortfolio>, wallets: List<TradePortfolio>) -> Unit, onFailed: (msg: String?) -> Unit) {
        RequestManager.getInstance().getFiatCryptoDepositPortfolios(coinId, type, object : GetFiatCryptoDepositPortfoliosResponse() {
            override fun onResponse(pCsWallets: List<TradePortfolio>, pExchanges: List<TradePortfolio>, pWallets: List<TradePortfolio>) {
                onSuccess(
                        pCsWallets,
                        pExchanges,
                        pWallets
                )
            }

            override fun onError(pMessage: String?) {
                onFailed(pMessage)
            }
        })
    }

    /**
     * The same arguments and callbacks are passed on to each retry, so the caller is answered
     * once, when the address is done, fails or errors.
     */
    fun generateDepositAddress(portfolioId: String, coinId: String, type: String, onSuccess: (address: String?) -> Unit, onFailed: (msg: String?) -> Unit) {
        RequestManager.getInstance().generateDepositAddress(portfolioId, coinId, type, object : GenerateDepositAddressResponse() {
            override fun onResponse(state: String?, address: String?) {
                // Only the three known states are handled; any other state, including null, calls
                // neither callback and stops polling.
                when (state) {
                    // Address not ready yet, ask again after a delay
                    STATE_PENDING -> {
                        // Handler() with no arguments uses the Looper of the thread running this
                        // callback, so that thread needs one. Polling has no retry limit and goes
                        // on as long as the server says pending.
                        Handler().postDelayed({
                            generateDepositAddress(portfolioId, coinId, type, onSuccess, onFailed)
                        }, GENERATE_ADDRESS_DELAY)
                    }
                    STATE_DONE -> onSuccess(address)
                    // Errors reported through the state carry no message, so onFailed gets null
                    // here, unlike the onError path.
                    STATE_ERROR -> onFailed(null)
                }
            }

            override fun onError(pMessage: String?) {
                onFailed(pMessage)
            }
        })
    }

    /**
     * Polls the transfer endpoint exactly as generateDepositAddress polls its own, with the same
     * delay and the same handling of the three states.
     */
    fun generateDepositAddressForTransfer(portfolioId: String, coinId: String, onSuccess: (address: String?) -> Unit, onFailed: (msg: String?) -> Unit) {
        RequestManager.getInstance().generateDepositAddressForTransfer(portfolioId, coinId, object : GenerateAddressForTransferResponse() {
            override fun onResponse(state: String?, address: String?) {
                when (state) {
                    // Address not ready yet, ask again after a delay
                    STATE_PENDING -> {
                        Handler().postDelayed({
                            generateDepositAddressForTransfer(portfolioId, coinId, onSuccess, onFailed)
                        }, GENERATE_ADDRESS_DELAY)
                    }
                    STATE_DONE -> onSuccess(address)
                    STATE_ERROR -> onFailed(null)
                }
            }

            override fun onError(pMessage: String?) {
                onFailed(pMessage)
            }
        })
    }

    /**
     * Returns without doing anything when the intent is null, has no data URI or the URI has no
     * query string.
     */
    fun trackWyreTransfer(intent: Intent?, coinId: String, onWyreFailed: (message: String?) -> Unit) {
        val uri = intent?.data ?: return
        uri.query ?: return
        val orderStatus = uri.getQueryParameter("orderStatus")
        // Only FAILED is reported to the caller. Any other orderStatus, or none at all, leads to a
        // tracking call instead.
        if (orderStatus == WYRE_ORDER_STATUS_FAILED) {
            onWyreFailed(uri.getQueryParameter("failedReason"))
        } else {
            // Every query parameter of the redirect is copied into the JSON as a string. For
            // example, orderStatus=COMPLETE&transferId=x becomes
            // {"orderStatus":"COMPLETE","transferId":"x"}.
            val jParams = JSONObject()
            uri.queryParameterNames?.forEach {
                try {
                    jParams.put(it, uri.getQueryParameter(it))
                } catch (e: JSONException) {}
            }
            trackFiatCryptoTransfer(coinId, TYPE_WYRE, jParams)
        }
    }

    /**
     * Sends the transaction id under the key id. A JSONException from put is ignored, which would
     * leave the object empty.
     */
    fun trackMercuryoTransfer(transactionId: String, coinId: String) {
        val jParams = JSONObject()
        try {
            jParams.put("id", transactionId)
        } catch (e: JSONException) {}
        trackFiatCryptoTransfer(coinId, TYPE_MERCURYO, jParams)
    }

    /**
     * The request is sent and then forgotten: both callbacks are empty, so neither the response
     * nor an error reaches the caller.
     */
    fun trackFiatCryptoTransfer(coinId: String, provider: String, params: JSONObject?) {
        RequestManager.getInstance().trackFiatCryptoTransfer(coinId, provider, params, object : RequestManager.OnStringResponse() {
            override fun onResponse(pResponse: String) {}

            override fun onError(pMessage: String?) {}
        })
    }
}
