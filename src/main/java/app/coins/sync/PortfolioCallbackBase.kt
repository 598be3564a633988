/*
 * Turns a raw response body into typed values for abstract callbacks that subclasses implement.
 * The kind given at construction picks one branch of onResponse, so one instance always parses the
 * same way. That branch calls at most one callback. The helper methods below reach the same
 * callbacks without parsing: they take values parsed elsewhere and cast untyped lists and maps to
 * the element types the callbacks declare. A subclass must implement every abstract callback, even
 * those its kind never triggers. The open callbacks do nothing unless overridden.
 */
package app.coins.sync

import net.api.ResponseCallback
import app.model.ConnectionErrorDTO
import kotlinx.coroutines.CoroutineScope
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.News
import com.fenmetix.crypto.models.Source
import com.fenmetix.crypto.models_kt.ActionPortfolioModel
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.models_kt.TransactionKt
import com.google.gson.Gson
import com.google.gson.JsonParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Each kind selects one parser and one callback. Parsing runs in a coroutine launched on the scope
 * CoroutineScope(Dispatchers.IO) (R8 had merged it with the pResponse null check), and every callback is then invoked on Dispatchers.Main.
 */
abstract class PortfolioCallbackBase(val kind: Int) : ResponseCallback() {

    /**
     * Receives the Double parsed for kinds 4 and 8, and whatever deliverProgress passes.
     */
    abstract fun onTotalLoaded(total: Double)

    /**
     * Receives the Int parsed for kind 5 and any code passed to reportCode, so both arrive through
     * this one callback.
     */
    abstract fun onCountLoaded(count: Int)

    /**
     * Kinds 6 and 11 pass what Gson returns, which is null for an empty body.
     */
    abstract fun onCoinLoaded(coin: Coin?)

    /**
     * Kind 1 passes the whole raw body as id, together with a portfolio that is null when
     * PortfolioKt.fromJsonString threw a JSONException.
     */
    abstract fun onPortfolioLoaded(id: String?, portfolio: PortfolioKt?)

    /**
     * Kind 0 passes the text of the "portfolios" array, which stays an empty string when that
     * array is missing or the body is not a JSON object.
     */
    abstract fun onPortfoliosLoaded(
        portfoliosResponse: String?,
        portfolios: ArrayList<PortfolioKt?>?,
        errors: ArrayList<ConnectionErrorDTO?>?
    )

    /**
     * Kind 7 passes the whole raw body and only the non-null parsed portfolios.
     */
    abstract fun onPortfolioUpdated(id: String?, portfolios: List<PortfolioKt>)

    abstract fun onNewsLoaded(news: ArrayList<News?>)

    /**
     * Kind 12 parses exactly as kind 0 does but does not pass the raw array text.
     */
    abstract fun onPortfoliosWithErrors(
        portfolios: ArrayList<PortfolioKt?>,
        portfoliosErrors: ArrayList<ConnectionErrorDTO?>
    )

    /**
     * Reached from kind 9 and from applyMap.
     */
    abstract fun onMapLoaded(map: HashMap<String?, Any?>)

    abstract fun onSourcesLoaded(sources: List<Source>)

    /**
     * Reached from kind 3, from any kind outside 0 to 12, and from deliverObject. The value is
     * null when the body is not a JSON object.
     */
    abstract fun onJsonLoaded(json: JSONObject?)

    // Added for the coroutine bodies of this package (CoinUpdater, CodeReporter, DoubleDeliverer,
    // PortfolioListDeliverer, PortfolioObjectDeliverer): each hands its parsed value to the matching callback.
    fun updateCoin(coin: Coin?) = onCoinLoaded(coin)

    fun reportCode(code: Int) = onCountLoaded(code)

    fun deliverProgress(progress: Double) = onTotalLoaded(progress)

    fun deliverPortfolios(raw: String, items: List<PortfolioKt>) = onPortfolioUpdated(raw, items)

    fun deliverObject(json: JSONObject) = onJsonLoaded(json)

    // For the coroutine bodies ApplyItemsJob, ClearItemsJob, RemoveItemsJob (the coins of a
    // list or the favorites), ReloadItemsJob (a coin list answer), ApplyMapJob (a string map),
    // MergeListsJob (action portfolios and their filters) and TransactionsParseJob: each hands
    // what it parsed to a callback a subclass overrides; a subclass that doesn't ask for it gets nothing.
    open fun onCoinsLoaded(coins: List<Coin>) {}

    open fun onActionPortfoliosLoaded(portfolios: List<ActionPortfolioModel>, filters: List<Int>) {}

    open fun onTransactionsLoaded(portfoliosJson: String, portfolios: List<PortfolioKt>, transactions: List<TransactionKt>) {}

    @Suppress("UNCHECKED_CAST")
    fun applyItems(items: ArrayList<*>) = onCoinsLoaded(items as List<Coin>)

    /**
     * Has the same effect as applyItems.
     */
    fun reloadItems(items: ArrayList<*>) = applyItems(items)

    @Suppress("UNCHECKED_CAST")
    fun applyMap(map: HashMap<*, *>) = onMapLoaded(map as HashMap<String?, Any?>)

    @Suppress("UNCHECKED_CAST")
    fun mergeLists(portfolios: ArrayList<*>, filters: ArrayList<*>) =
        onActionPortfoliosLoaded(portfolios as List<ActionPortfolioModel>, filters as List<Int>)

    /**
     * After erasure this overload has the same JVM parameter list as the abstract
     * onPortfoliosLoaded (String, ArrayList, ArrayList). The separate JvmName keeps the two from
     * clashing.
     */
    @JvmName("onPortfoliosAndTransactionsLoaded")
    fun onPortfoliosLoaded(json: String, portfolios: ArrayList<PortfolioKt>, transactions: ArrayList<TransactionKt>) =
        onTransactionsLoaded(json, portfolios, transactions)

    /**
     * Branches with a JSONException catch still invoke their callback with whatever was gathered,
     * such as partial lists, an empty string or null. The Gson-only branches 6 and 11 have no
     * catch, so a malformed body throws; branches 4, 5, 8 and 9 skip their callback for an empty
     * or malformed body.
     */
    override fun onResponse(response: String) {
        // onResponse returns at once. Each branch creates its own CoroutineScope, and the callback
        // runs later on the main thread.
        when (kind) {
            0 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    var portfoliosResponse = ""
                    val portfolios = ArrayList<PortfolioKt?>()
                    val errors = ArrayList<ConnectionErrorDTO?>()
                    try {
                        // Example: a body of {"portfolios":[{...},{...}]} with no "errors" key
                        // yields the array text, two entries and an empty errors list.
                        val responseJSON = JSONObject(response)
                        val array = responseJSON.getJSONArray("portfolios")
                        portfoliosResponse = array.toString()
                        for (i in 0 until array.length()) {
                            // The list is nullable, so a null result stays in it as a null entry.
                            // Kind 7 drops such results instead.
                            portfolios.add(PortfolioKt.fromJsonString(array.getJSONObject(i).toString()))
                        }
                        if (responseJSON.has("errors")) {
                            val errorsArray = responseJSON.getJSONArray("errors")
                            for (i in 0 until errorsArray.length()) {
                                // Gson reports bad input with JsonParseException, which is not a
                                // JSONException. Such an error is not caught here, and the
                                // coroutine ends before the callback.
                                errors.add(
                                    Gson().fromJson(
                                        errorsArray.getJSONObject(i).toString(),
                                        ConnectionErrorDTO::class.java
                                    )
                                )
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    withContext(Dispatchers.Main) {
                        onPortfoliosLoaded(portfoliosResponse, portfolios, errors)
                    }
                }
            }
            1 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    var portfolio: PortfolioKt? = null
                    try {
                        // A JSONException leaves portfolio null, but the callback still runs.
                        portfolio = PortfolioKt.fromJsonString(response)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    withContext(Dispatchers.Main) {
                        onPortfolioLoaded(
                            response,
                            portfolio
                        )
                    }
                }
            }
            2 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    // Parses the same way as loadSources, but hands the list to the callback
                    // without touching Realm.
                    val sources = ArrayList<Source>()
                    try {
                        val array = JSONArray(response)
                        for (i in 0 until array.length()) {
                            val source = Source.fromJson(array.getJSONObject(i))
                            if (source != null) {
                                sources.add(source)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    withContext(Dispatchers.Main) { onSourcesLoaded(sources) }
                }
            }
            3 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    var json: JSONObject? = null
                    try {
                        json = JSONObject(response)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    withContext(Dispatchers.Main) { onJsonLoaded(json) }
                }
            }
            4 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    val amount = try {
                        // A null from Gson (empty body) or a JsonParseException ends the coroutine
                        // with no callback. Example: "12.5" delivers 12.5, while "" delivers
                        // nothing.
                        Gson().fromJson(response, Double::class.java)
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        null
                    } ?: return@launch
                    withContext(Dispatchers.Main) { onTotalLoaded(amount) }
                }
            }
            5 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    val value = try {
                        // Example: a body of "42" calls onCountLoaded(42). An empty body calls
                        // nothing.
                        Gson().fromJson(response, Int::class.java)
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        null
                    } ?: return@launch
                    withContext(Dispatchers.Main) { onCountLoaded(value) }
                }
            }
            6 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    // An empty body gives a null coin, which is still delivered. Malformed JSON
                    // throws here, so the callback is not reached.
                    val coin = Gson().fromJson(response, Coin::class.java)
                    withContext(Dispatchers.Main) { onCoinLoaded(coin) }
                }
            }
            7 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    val portfolios = ArrayList<PortfolioKt>()
                    try {
                        val array = JSONArray(response)
                        for (i in 0 until array.length()) {
                            // Entries that parse to null are skipped, so the list may be shorter
                            // than the array.
                            PortfolioKt.fromJsonString(array.getJSONObject(i).toString())?.let {
                                portfolios.add(it)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    withContext(Dispatchers.Main) { onPortfolioUpdated(response, portfolios) }
                }
            }
            8 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    val amount = try {
                        Gson().fromJson(
                            response, Double::class.java
                        )
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        null
                    } ?: return@launch
                    withContext(Dispatchers.Main) { onTotalLoaded(amount) }
                }
            }
            9 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    @Suppress("UNCHECKED_CAST")
                    val map = (try {
                        // Values parsed into an untyped map keep Gson's defaults: JSON numbers
                        // come back as Double. Example: {"a":1} maps "a" to 1.0.
                        Gson().fromJson(response, HashMap::class.java)
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        null
                    } ?: return@launch) as HashMap<String?, Any?>
                    withContext(Dispatchers.Main) { onMapLoaded(map) }
                }
            }
            10 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    val news = ArrayList<News?>()
                    try {
                        // The news list is either wrapped in a "data" object or sent as a bare array
                        val jsonArray = if (JSONTokener(response).nextValue() is JSONObject) {
                            JSONObject(response).getJSONArray("data")
                        } else {
                            JSONArray(response)
                        }
                        for (i in 0 until jsonArray.length()) {
                            // Each element gets a fresh News, filled by parseJson and added even
                            // if parseJson leaves fields unset.
                            val newsItem = News()
                            val jsonObject = jsonArray.getJSONObject(i)
                            newsItem.parseJson(jsonObject)
                            news.add(newsItem)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    withContext(Dispatchers.Main) { onNewsLoaded(news) }
                }
            }
            11 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    // Parses exactly as kind 6 does.
                    val coin = Gson()
                        .fromJson(
                            response, Coin::class.java
                        )
                    withContext(Dispatchers.Main) {
                        onCoinLoaded(coin)
                    }
                }
            }
            12 -> {
                CoroutineScope(Dispatchers.IO).launch {
                    val portfolios = ArrayList<PortfolioKt?>()
                    val errors = ArrayList<ConnectionErrorDTO?>()
                    try {
                        // Same parse as kind 0. Only the raw array text is not kept.
                        val responseJSON = JSONObject(response)
                        val array = responseJSON.getJSONArray("portfolios")
                        for (i in 0 until array.length()) {
                            portfolios.add(PortfolioKt.fromJsonString(array.getJSONObject(i).toString()))
                        }
                        if (responseJSON.has("errors")) {
                            val errorsArray = responseJSON.getJSONArray("errors")
                            for (i in 0 until errorsArray.length()) {
                                errors.add(
                                    Gson().fromJson(
                                        errorsArray.getJSONObject(i).toString(),
                                        ConnectionErrorDTO::class.java
                                    )
                                )
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    withContext(Dispatchers.Main) {
                        onPortfoliosWithErrors(portfolios, errors)
                    }
                }
            }
            else -> {
                // Any kind outside 0 to 12 is parsed as kind 3.
                CoroutineScope(Dispatchers.IO).launch {
                    var json: JSONObject? = null
                    try {
                        json = JSONObject(response)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    withContext(Dispatchers.Main) { onJsonLoaded(json) }
                }
            }
        }
    }
}

/** Hands a parsed coin list to its owner (CoinListParseJob's last step) through RemoveItemsJob. */
fun removeItemsJob(owner: PortfolioCallbackBase, items: ArrayList<Coin>) {
    // invokeSuspend is called directly on the calling thread, with Unit as the resumed value and
    // no dispatcher involved.
    RemoveItemsJob(owner, items, null).invokeSuspend(Unit)
}
