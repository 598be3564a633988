package net.api

import android.os.Handler
import android.os.Looper
import app.session.UserSession
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import app.analytics.AppPreferences
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/**
 * The app's one HTTP client for its own backend. Every request goes out on OkHttp's threads and
 * its answer comes back on the main thread through a [ResponseCallback].
 */
class ApiClient private constructor() {

    /** Verbs under the name older Java callers use. */
    enum class RequestMethod { GET, POST, PUT, PATCH, DELETE }

    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    private val mainHandler = Handler(Looper.getMainLooper())

    fun get(url: String, callback: ResponseCallback?) = send(url, "GET", defaultHeaders(), null, callback)

    /**
     * A GET sent only to a real web address (an ad's impression pixel, HomeSearchActionHandler kind 0): none, a blank
     * or a malformed one sends nothing; the answer is not read.
     */
    fun getIfValid(url: String?) {
        if (url.isNullOrBlank() || !android.webkit.URLUtil.isNetworkUrl(url)) return
        get(url, null)
    }

    /** A GET that carries the session token with the device headers (the newer coin news tabs' settings read). */
    fun getWithTokenAndUuid(url: String, callback: ResponseCallback?) = send(url, "GET", headersWithTokenAndUuid(), null, callback)

    /** A coin's line chart over a range (`type` 1h, 24h, 1w, 1m, 3m, 1y, all): `{"data":[[time s, USD, BTC, ETH], ...]}` (ChartDataFetcher). */
    fun getCoinChart(coinId: String, type: String, callback: ResponseCallback?) =
        send(BASE_URL + "v2/coin_chart/" + URLEncoder.encode(coinId, "UTF-8") + "?type=" + type, "GET", defaultHeaders(), null, callback)

    fun getWithHeaders(url: String, headers: Map<String, String>, callback: ResponseCallback?) =
        send(url, "GET", headers, null, callback)

    fun getWithAuthHeaders(url: String, callback: ResponseCallback?) = send(url, "GET", headersWithAuth(), null, callback)

    fun request(url: String, callback: ResponseCallback?) = send(url, "GET", headersWithAuth(), null, callback)

    fun request(url: String, method: HttpMethod, headers: Map<String, String>?, body: RequestBody?, callback: ResponseCallback?) =
        send(url, method.name, headers, body, callback)

    fun sendRequest(url: String, body: RequestBody?, callback: ResponseCallback?) =
        send(url, if (body == null) "GET" else "POST", headersWithAuth(), body, callback)

    fun sendRequest(url: String, method: HttpMethod, headers: Map<String, String>?, body: RequestBody?, callback: ResponseCallback?) =
        send(url, method.name, headers, body, callback)

    fun sendSigned(url: String, method: HttpMethod, headers: Map<String, String>?, body: RequestBody?, callback: ResponseCallback?) =
        send(url, method.name, headers, body, callback)

    fun makeRequest(url: String, method: RequestMethod, headers: Map<String, String>?, body: RequestBody?, callback: ResponseCallback?) =
        send(url, method.name, headers, body, callback)

    /** Tells the backend that the ad [adId] was tapped (v2/ads/{id}/click); the answer is not awaited. */
    fun trackAdClick(adId: String?) {
        if (adId.isNullOrEmpty()) return
        send(BASE_URL + "v2/ads/" + URLEncoder.encode(adId, "UTF-8") + "/click", "POST", headersWithAuth(), null, null)
    }

    /** A page of the friends who came with the user's referral link, [limit] from [skip] (v2/loyalty/referrals; loyalty.referrals.ReferralsViewModel). */
    fun getReferralLinks(skip: Int, limit: Int, callback: ResponseCallback?) =
        send(BASE_URL + "v2/loyalty/referrals?skip=$skip&limit=$limit", "GET", headersWithAuth(), null, callback)

    /** The user's spark balance (v2/loyalty/spark). */
    fun getLoyaltySpark(callback: ResponseCallback?) = send(BASE_URL + "v2/loyalty/spark", "GET", headersWithAuth(), null, callback)

    /** A coin's details, `{"coin":{...}}` (app.portfolio3.fetchTransferCoinId): CoinApi.getCoin's request. */
    fun getCoinDetails(coinId: String, callback: ResponseCallback) =
        com.fenmetix.crypto.network.CoinApi.getInstance().getCoin(coinId, callback)

    /** A GET of [url] with the user's headers. */
    fun sendGetRequest(url: String, callback: ResponseCallback?) = send(url, "GET", headersWithAuth(), null, callback)

    /** The network's gas prices (standard, fast, instant) in [currency] (GasPricePollJob). */
    fun getGasPrices(blockchain: String?, currency: String?, callback: ResponseCallback?) =
        send(BASE_URL + "v3/defi/gas/prices" + toQueryString(JSONObject().put("blockchain", blockchain).put("currency", currency)), "GET", headersWithAuth(), null, callback)

    /** The gas prices of a DeFi action's network (ActionPortfolioFragment): v3/defi/gas/prices with the action and pool. */
    fun getGasPricesForAction(type: String?, poolId: String?, blockchain: String?, callback: ResponseCallback?) =
        send(BASE_URL + "v3/defi/gas/prices" + toQueryString(JSONObject().put("blockchain", blockchain).put("type", type).put("poolId", poolId)), "GET", headersWithAuth(), null, callback)

    /**
     * The backend's reading of a wallet transaction ([transaction]: its JSON, with `from`) on [blockchain]: its method, amount,
     * fee and coin, a WalletTransactionMethod (DefiTransactionMessageDialogFragment): POST v3/cs_wallet/transaction/method.
     */
    fun getTransactionMethod(blockchain: String?, transaction: String, callback: ResponseCallback?) =
        send(BASE_URL + "v3/cs_wallet/transaction/method" + toQueryString(JSONObject().put("blockchain", blockchain)), "POST", headersWithAuth(), transaction.toRequestBody(JSON_MEDIA_TYPE), callback)

    /** The token balances of a portfolio's wallet (CoinDetailViewModel): v3/defi/token/balances. */
    fun getDefiTokenBalances(portfolioId: String?, walletAddress: String?, callback: ResponseCallback?) =
        send(BASE_URL + "v3/defi/token/balances" + toQueryString(JSONObject().put("portfolioId", portfolioId).put("walletAddress", walletAddress)), "GET", headersWithAuth(), null, callback)

    /** One earn pool with the wallet's share in it (EarnWithdrawViewModel.onStop): v3/defi/earn/pools/{id}. */
    fun getDefiEarnPool(poolId: String, walletAddress: String?, callback: ResponseCallback?) =
        send(BASE_URL + "v3/defi/earn/pools/" + URLEncoder.encode(poolId, "UTF-8") + toQueryString(JSONObject().put("walletAddress", walletAddress)), "GET", headersWithAuth(), null, callback)

    /**
     * A portfolio by the fields of a PortfolioRequest's JSON ([request]: portfolioId, walletAddress, fetchWithParent) as query
     * parameters, with [visibility] when given: any wallet through v1/explorer/portfolio when [explorer] (the wallet
     * explorer's PortfolioWalletLookup), else the user's own through v4/portfolios/items.
     */
    fun getPortfolioItems(callback: ResponseCallback?, request: String, visibility: String?, explorer: Boolean) =
        send(BASE_URL + (if (explorer) "v1/explorer/portfolio" else "v4/portfolios/items") +
            toQueryString(JSONObject(request).apply { if (visibility != null) put("visibility", visibility) }), "GET", headersWithAuth(), null, callback)

    /** The user's favorite coins (v2/favorites). */
    fun getFavorites(callback: ResponseCallback?) = send(BASE_URL + "v2/favorites", "GET", headersWithAuth(), null, callback)

    /** Adds the coin to the user's favorites (v2/favorites/{id}). */
    fun addFavorite(coinId: String, callback: ResponseCallback?) =
        send(BASE_URL + "v2/favorites/" + URLEncoder.encode(coinId, "UTF-8"), "POST", headersWithAuth(), null, callback)

    /** Takes the coin out of the user's favorites. */
    fun deleteFavorite(coinId: String, callback: ResponseCallback?) =
        send(BASE_URL + "v2/favorites/" + URLEncoder.encode(coinId, "UTF-8"), "DELETE", headersWithAuth(), null, callback)

    /** Prices of [coinIds] and of the stored exchange [pairs] (v2/coins/prices). */
    fun postCoinPrices(coinIds: List<String>, pairs: List<com.fenmetix.crypto.models.PriveLia>, callback: ResponseCallback?): Call {
        val body = JSONObject().put("coinIds", coinIds.joinToString(","))
            .put("pairs", org.json.JSONArray(com.google.gson.Gson().toJson(pairs)))
        return send(BASE_URL + "v2/coins/prices", "POST", headersWithAuth(), body.toString().toRequestBody(JSON_MEDIA_TYPE), callback)
    }

    /** Coins matching [query] (v2/coins?keyword=); null when the search failed. */
    fun searchCoins(query: String, callback: (List<com.fenmetix.crypto.models.Coin>?) -> Unit): Call =
        send(BASE_URL + "v2/coins?keyword=" + URLEncoder.encode(query, "UTF-8"), "GET", headersWithAuth(), null, object : ResponseCallback() {
            override fun onResponse(response: String) {
                val array = JSONObject(response).optJSONArray("coins") ?: org.json.JSONArray()
                callback((0 until array.length()).mapNotNull { com.fenmetix.crypto.models.Coin.fromJson(array.getJSONObject(it)) })
            }

            override fun onError(error: String?) = callback(null)
        })

    /** Answer of a market chart request: the body, or the error text (empty when none came). */
    interface ChartCallback {
        fun onSuccess(response: String)
        fun onError(response: String)
    }

    /** The market totals (v2/markets/global) the dominance screen starts from. */
    /**
     * Connects an exchange as a new portfolio (v4/portfolios/exchange): the exchange's connection
     * type, the connection fields' values (additionalInfo), the accounts chosen, the portfolio's name
     * and the connect-only flag. Answers with the portfolios made.
     */
    fun addExchangePortfolio(exchangeType: Int, additionalInfo: Map<String, String>, values: List<*>?,
                             name: String?, connectOnly: Boolean, callback: ResponseCallback?): Call {
        val body = JSONObject().put("exchangeType", exchangeType).put("additionalInfo", JSONObject(additionalInfo))
            .put("values", org.json.JSONArray(values.orEmpty())).put("name", name).put("connectOnly", connectOnly)
        return send(BASE_URL + "v4/portfolios/exchange", "POST", headersWithAuth(), body.toString().toRequestBody(JSON_MEDIA_TYPE), callback)
    }

    /**
     * Connects a connection from a scanned QR (v4/portfolios/qr {connectionId, qr}): the connection
     * hub's API-sync page (ConnectionViewModel.submitQrConnection). Answers with the portfolio made.
     */
    fun postPortfolioQr(connectionId: String?, qr: String?, callback: ResponseCallback?): Call {
        val body = JSONObject().put("connectionId", connectionId).put("qr", qr)
        return send(BASE_URL + "v4/portfolios/qr", "POST", headersWithAuth(), body.toString().toRequestBody(JSON_MEDIA_TYPE), callback)
    }

    /**
     * UserApi.connectWithQr (TaskDispatcher kind 12, the exchange edit form): the key map a scanned QR holds for the
     * connection [connectionId] (v4/portfolios/connection/qr {connectionId, qr}).
     */
    fun connectWithQr(connectionId: String?, qr: String?, callback: ResponseCallback?): Call {
        val body = JSONObject().put("connectionId", connectionId).put("qr", qr)
        return send(BASE_URL + "v4/portfolios/connection/qr", "POST", headersWithAuth(), body.toString().toRequestBody(JSON_MEDIA_TYPE), callback)
    }

    fun loadCharts(callback: ResponseCallback?) = send(BASE_URL + "v2/markets/global", "GET", defaultHeaders(), null, callback)

    /** Bitcoin's share of the market over [range] (v2/markets/dominance/chart). */
    fun loadBtcDominance(range: com.fenmetix.crypto.Constants.DateRange, callback: ChartCallback) =
        send(BASE_URL + "v2/markets/dominance/chart?type=" + range.type, "GET", defaultHeaders(), null, chartCallback(callback))

    /** The total market cap over [range] (v2/markets/chart). */
    fun loadMarketCapCharts(range: com.fenmetix.crypto.Constants.DateRange, callback: ChartCallback) =
        send(BASE_URL + "v2/markets/chart?type=" + range.type, "GET", defaultHeaders(), null, chartCallback(callback))

    private fun chartCallback(callback: ChartCallback) = object : ResponseCallback() {
        override fun onResponse(response: String) = callback.onSuccess(response)
        override fun onError(error: String?) = callback.onError(error ?: "")
    }

    /** Trending wallets for the home search (v2/wallets/trending), from [skip] on. */
    fun getTrendingWallets(skip: Int, callback: ResponseCallback?) =
        send(BASE_URL + "v2/wallets/trending?skip=" + skip, "GET", defaultHeaders(), null, callback)

    /** Cancels the searches still in flight: coins (`keyword`) and news (`keyWords`, NewsFeedViewModel.searchFeed). */
    fun cancelSearchCalls() {
        (client.dispatcher.queuedCalls() + client.dispatcher.runningCalls())
            .filter { it.request().url.queryParameter("keyword") != null || it.request().url.queryParameter("keyWords") != null }
            .forEach { it.cancel() }
    }

    /**
     * A reader's reaction to a news post (News.Reaction's id: bullish, bearish, favourite, report); sent again, the
     * backend takes it back (the news list's rows, NewsActionListener; the news viewer).
     */
    fun postNewsReaction(news: com.fenmetix.crypto.models.News, reactionId: Int, callback: ResponseCallback?): Call =
        send(BASE_URL + "v2/news/" + news.id + "/reaction", "POST", headersWithAuth(),
            org.json.JSONObject().put("reaction", reactionId).toString().toRequestBody(JSON_MEDIA_TYPE), callback)

    /**
     * The account's alerts on a coin or an NFT collection (NFTCollectionCustomAlertsFragment passes the collection):
     * `v3/alerts?coinId=&nftCollectionId=`, each given one only.
     */
    fun getNftCollectionAlerts(coinId: String?, nftCollectionId: String?, callback: ResponseCallback?): Call {
        val query = listOfNotNull(
            coinId?.let { "coinId=" + java.net.URLEncoder.encode(it, "UTF-8") },
            nftCollectionId?.let { "nftCollectionId=" + java.net.URLEncoder.encode(it, "UTF-8") },
        ).joinToString("&")
        return send(BASE_URL + "v3/alerts" + (if (query.isEmpty()) "" else "?" + query), "GET", headersWithToken(), null, callback)
    }

    /** Sends one request; GET and DELETE without a body carry none, other verbs an empty JSON body. */
    fun send(url: String, method: String, headers: Map<String, String>?, body: RequestBody?, callback: ResponseCallback?): Call {
        val builder = Request.Builder().url(url)
        headers?.forEach { (name, value) -> builder.header(name, value) }
        val requestBody = body ?: if (method == "GET" || method == "DELETE") null else "{}".toRequestBody(jsonMediaType)
        builder.method(method, requestBody)
        val call = client.newCall(builder.build())
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (callback == null || call.isCanceled()) return
                mainHandler.post {
                    callback.statusCode = 0
                    callback.onError(e.message)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val code = response.code
                // a body cut off after its headers fails the call like a lost connection, so the caller hears of it
                val text = try { response.use { it.body?.string() ?: "" } } catch (e: IOException) { return onFailure(call, e) }
                if (callback == null) return
                mainHandler.post {
                    callback.statusCode = code
                    if (code in 200..299) callback.onResponse(text) else callback.onError(text)
                }
            }
        })
        return call
    }

    companion object {
        /** The code's own backend; the system property `api.base.url` points the app elsewhere. */
        private const val DEFAULT_BASE_URL = "https://api.portfolio-tracker.example/"

        @JvmField
        val BASE_URL: String = System.getProperty("api.base.url", DEFAULT_BASE_URL)!!.let {
            if (it.endsWith("/")) it else "$it/"
        }

        @JvmField
        val JSON_MEDIA_TYPE: MediaType = "application/json; charset=utf-8".toMediaType()

        @JvmField
        val INSTANCE: ApiClient = ApiClient()

        val instance: ApiClient
            @JvmName("instanceValue") get() = INSTANCE

        val shared: ApiClient get() = INSTANCE

        @JvmStatic
        fun getInstance(): ApiClient = INSTANCE

        val baseUrl: String
            @JvmName("baseUrlValue") get() = BASE_URL

        @JvmStatic
        fun getBaseUrl(): String = BASE_URL

        val jsonMediaType: MediaType get() = JSON_MEDIA_TYPE
        val JSON: MediaType get() = JSON_MEDIA_TYPE
        val mediaType: MediaType get() = JSON_MEDIA_TYPE

        /** What an uploaded picture is sent as (the avatar upload, SaveProfilePictureTask). */
        val imageMediaType: MediaType = "image/*".toMediaType()

        /** Headers every request carries: the device and the installation it comes from. */
        @JvmStatic
        fun defaultHeaders(): HashMap<String, String> {
            val headers = HashMap<String, String>()
            headers["platform"] = "android"
            AppPreferences.getAndroidId()?.let { headers["deviceId"] = it }
            headers["UUID"] = AppPreferences.getUuid()
            return headers
        }

        /** [defaultHeaders] plus the signed-in user's session token, when there is one. */
        @JvmStatic
        fun headersWithToken(): HashMap<String, String> {
            val headers = defaultHeaders()
            UserSession.getSessionToken()?.let { headers["token"] = it }
            return headers
        }

        @JvmStatic
        fun headersWithAuth(): HashMap<String, String> = headersWithToken()

        /** The token headers, which carry the UUID already (alerts2.SignificantCoinChangeJob). */
        @JvmStatic
        fun headersWithTokenAndUuid(): HashMap<String, String> = headersWithToken()

        @JvmStatic
        fun getHeaders(): HashMap<String, String> = headersWithToken()

        @JvmStatic
        fun headers(): HashMap<String, String> = headersWithToken()

        /** GET with the signed-in headers; [selectionData] (a shared portfolio's token) goes along as a header. */
        @JvmStatic
        fun get(url: String, selectionData: String?, callback: ResponseCallback?): Call =
            INSTANCE.send(url, "GET", headersWithAuth().apply { selectionData?.let { put("selectionData", it) } }, null, callback)

        /** Any verb with a JSON body given as text; [tag] is unused. */
        @JvmStatic
        fun delete(tag: Any?, url: String, method: HttpMethod, headers: Map<String, String>?, body: String?, callback: ResponseCallback?): Call =
            INSTANCE.send(url, method.name, headers, body?.toRequestBody(JSON_MEDIA_TYPE), callback)

        /** One portfolio (v8/portfolio) or a shared one (v2/shared_portfolio), the request JSON as query. */
        @JvmStatic
        fun fetchPortfolio(callback: ResponseCallback?, json: String, selectionData: String?, shared: Boolean): Call =
            get(BASE_URL + (if (shared) "v2/shared_portfolio" else "v8/portfolio") + toQueryString(json), selectionData, callback)

        @JvmStatic
        fun toQueryString(json: String): String = toQueryString(JSONObject(json))

        /** `?key=value&...` from a JSON object's entries, values URL-encoded; empty for no entries. */
        @JvmStatic
        fun toQueryString(json: JSONObject): String {
            val parts = ArrayList<String>()
            for (key in json.keys()) {
                parts.add(key + "=" + URLEncoder.encode(json.get(key).toString(), "UTF-8"))
            }
            return if (parts.isEmpty()) "" else parts.joinToString("&", prefix = "?")
        }
    }

    /**
     * Saves whether the portfolios' totals count their DeFi positions with the account's settings ([key]
     * `calcDefiOnTotal`), as the other settings switches are saved (defi.DefiTotalCalculator.calcDefiOnTotal).
     */
    fun requestDefiTotal(key: String, enabled: Boolean, callback: ResponseCallback?) =
        updateBooleanSetting(key, enabled, callback)

    /**
     * The portfolios a DeFi action of [type] (EARN, ...) can run on, only [portfolioId]'s when given, as
     * PortfolioLoader reads them (the earn protocol page, the DeFi action's portfolio chooser).
     */
    fun getDefiPortfolios(portfolioId: String?, type: String?, callback: ResponseCallback?) =
        send(BASE_URL + "v3/defi/portfolios" + listOfNotNull(
            type?.let { "type=" + URLEncoder.encode(it, "UTF-8") },
            portfolioId?.let { "portfolioId=" + URLEncoder.encode(it, "UTF-8") }
        ).joinToString("&", prefix = "?"), "GET", headersWithAuth(), null, callback)
}
