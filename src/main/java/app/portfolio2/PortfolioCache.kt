/*
 * Keeps four in-memory, insertion-ordered maps of portfolios keyed by id, one per selection type,
 * and fills them from backend answers. Requests go out through ApiClient with callbacks that
 * resume a suspended coroutine. The JSON bodies come back into loadPortfolios, parseItems or
 * parseRemotePortfolio, which write into the maps through putPortfolio and nest sub-portfolios
 * under their parents. Readers such as getPortfolios, findPortfolio and filterPortfolios reach the
 * maps through getPortfolioMap and turn entries into PortfolioModel with the mapper. Two volatile
 * flags tell getPortfolios whether it may skip the network, and the my-portfolios map is written
 * to the DataSource after a full my-portfolios load and after each removal.
 */
package app.portfolio2

import app.analytics.AppPreferences
import app.data.DataSource
import app.mapper.PortfolioMapper
import net.api.ApiClient
import net.api.HttpMethod
import app.portfolio.PortfolioDTO
import app.portfolio.PortfolioRequest
import app.portfolio.PortfoliosRequest
import app.portfolio.util.isExplorer
import app.portfolio.util.mutableSubPortfolios
import app.portfolio.util.isMyPortfolios
import app.portfolio.util.isSharedPortfolio
import app.portfolio.util.isWatchlist
import app.portfolio.util.sortPortfolios
import app.ui.common.ConnectionFilter
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType.EXPLORER
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType.MY_PORTFOLIOS
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType.SHARED_PORTFOLIO
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType.WATCHLIST
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.StringReader
import java.util.Collections
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * gson is used both to build request bodies and to parse answers, and it is public so other code
 * can reuse the same instance.
 */
class PortfolioCache(val gson: Gson,
                     private val modelMapper: PortfolioMapper,
                     private val dataSource: DataSource
) {

    /**
     * Set true only by loadPortfolios for my portfolios and cleared by clearCache. It is volatile
     * because coroutines on the IO dispatcher write it while isLoaded may read it from another
     * thread.
     */
    @Volatile
    var portfoliosLoaded: Boolean = false

    @Volatile
    var watchlistLoaded: Boolean = false

    /**
     * Linked maps keep insertion order, and loadPortfolios and rebuildPortfolioMap insert in
     * sorted order, so values come out sorted. The synchronized wrapper guards single calls such
     * as get, put and clear.
     */
    private val portfoliosMap = Collections.synchronizedMap(linkedMapOf<String, PortfolioDTO>())
    private val watchlistMap = Collections.synchronizedMap(linkedMapOf<String, PortfolioDTO>())
    private val explorerMap = Collections.synchronizedMap(linkedMapOf<String, PortfolioDTO>())
    private val sharedPortfoliosMap = Collections.synchronizedMap(linkedMapOf<String, PortfolioDTO>())

    /** Work queued on the cache for a view model; ExplorerViewModel clears it when it goes. */
    val pendingJobs: MutableList<kotlinx.coroutines.Job> = Collections.synchronizedList(ArrayList())

    /**
     * The when covers all four selection types, so each type has exactly one map. It returns the
     * live map, so a caller's writes change the cache itself.
     */
    fun getPortfolioMap(selectionType: PortfolioSelectionType): MutableMap<String, PortfolioDTO> = when (selectionType) {
        MY_PORTFOLIOS -> portfoliosMap
        WATCHLIST -> watchlistMap
        SHARED_PORTFOLIO -> sharedPortfoliosMap
        EXPLORER -> explorerMap
    }

    /**
     * Looks the portfolio up among the top-level entries first, then among nested sub-portfolios.
     */
    fun findPortfolio(
        query: String,
        selectionType: PortfolioSelectionType
    ): PortfolioDTO? {
        // The top-level lookup by key is tried first. Only on a miss does the recursive walk over
        // sub-portfolios run.
        val map = getPortfolioMap(selectionType)
        val portfolio = map[query]
        if (portfolio != null) {
            return portfolio
        }
        return findPortfolioById(query, map.values)
    }

    /**
     * Suspends until ResponseCallback resumes cont with the response text. The maps are not
     * touched here; removePortfolio is the step that drops the entry locally.
     */
    suspend fun deletePortfolio(id: String): String = suspendCoroutine { cont ->
        ApiClient.delete(
            null,
            "${ApiClient.baseUrl}v2/portfolios/$id",
            HttpMethod.DELETE,
            ApiClient.headersWithAuth(),
            null,
            ResponseCallback(cont, 0)
        )
    }

    fun filterPortfolios(
        selectionType: PortfolioSelectionType?,
        vararg filter: ConnectionFilter
    ): List<PortfolioDTO> {
        // Any other type reads explorerMap; the else branch only adds EXPLORER to the three named
        // ones.
        var result: Map<String, PortfolioDTO> = when (selectionType) {
            MY_PORTFOLIOS -> portfoliosMap
            WATCHLIST -> watchlistMap
            SHARED_PORTFOLIO -> sharedPortfoliosMap
            // With no selection type both maps are merged; on an id present in both, the watchlist
            // entry wins. Any other type reads explorerMap.
            null -> portfoliosMap + watchlistMap
            else -> explorerMap
        }
        // Each filter narrows the previous result, so the filters combine as AND. For example, if
        // the first keeps 3 of 5 entries and the second keeps 2 of those 3, 2 are returned. With
        // no filters the whole map is returned.
        filter.forEach { id ->
            result = result.filter { id.matches(it.value) }
        }

        // The values are copied into a new list, so the caller never holds a view of the live map.
        return result.values.toList()
    }

    /**
     * The fetch runs in a fresh IO scope that is not tied to the caller. An exception thrown by
     * fetchPortfolioRemote reaches the handler, which resumes cont with it. Cancelling the caller
     * does not cancel the launched job.
     */
    suspend fun refreshPortfolio(
        id: String,
        selectionType: PortfolioSelectionType,
        selectionData: String?
    ) = suspendCoroutine<PortfolioModel> { cont ->
        CoroutineScope(
            Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
                cont.resumeWithException(throwable)
            }
        ).launch {
            cont.resume(fetchPortfolioRemote(id, selectionType, selectionData))
        }
    }

    /**
     * One portfolio by id: the cached copy when the cache holds it, else fetched as [refreshPortfolio]
     * does (PortfolioLoadCoroutine).
     */
    suspend fun loadItem(selectionType: PortfolioSelectionType, id: String): PortfolioModel =
        getPortfolioModel(id, selectionType) ?: refreshPortfolio(id, selectionType, null)

    /**
     * One portfolio fetched again from the backend, [coinId] sent as the request's selection data
     * (PortfolioFetchCoroutine); the answer replaces the cached copy.
     */
    suspend fun fetchItem(id: String, selectionType: PortfolioSelectionType, coinId: String?): PortfolioModel =
        refreshPortfolio(id, selectionType, coinId)

    /** The raw `v8/portfolio_items` body for [selectionType] (LoadSelectionContinuation parses it). */
    suspend fun fetchPortfolioItems(selectionType: PortfolioSelectionType, selectionData: String?): String =
        fetchPortfoliosRemote(selectionType, selectionData)

    /** The raw body of one portfolio's request (UpdateSelectionContinuation hands it to [parseRemotePortfolio]). */
    suspend fun fetchPortfoliosRemote(
        id: String,
        selectionType: PortfolioSelectionType,
        selectionData: String?
    ) = suspendCoroutine<String> { continuation ->
        val type = if (isExplorer(selectionType)) null else selectionType.type
        // Explorer requests send a null type. The last argument flags shared portfolios.
        ApiClient.fetchPortfolio(
            ResponseCallback(continuation, 1),
            gson.toJson(PortfolioRequest(type, id)),
            selectionData,
            isSharedPortfolio(selectionType)
        )
    }

    /**
     * SHARED_PORTFOLIO, EXPLORER and null all fall into the else branch. That branch empties my
     * portfolios and the watchlist and resets both flags, but leaves the explorer and shared maps
     * as they are.
     */
    fun clearCache(selectionType: PortfolioSelectionType?) {
        when (selectionType) {
            MY_PORTFOLIOS -> {
                portfoliosMap.clear()
                portfoliosLoaded = false
            }
            WATCHLIST -> {
                watchlistMap.clear()
                watchlistLoaded = false
            }
            else -> {
                portfoliosMap.clear()
                watchlistMap.clear()
                portfoliosLoaded = false
                watchlistLoaded = false
            }
        }
    }

    /**
     * One portfolio the backend answered with after a change (PortfolioFetchCallback mode 0,
     * PortfolioRemoveCallback): kept under [selectionType] (a sub-portfolio under its parent) and
     * handed to [continuation] as its model; an answer that is no portfolio fails it.
     */
    fun parseItems(continuation: Continuation<Any?>, selectionType: PortfolioSelectionType, json: String) {
        // Malformed JSON becomes null here, so bad syntax and an answer without an id both end in
        // the same failure path.
        val item = try {
            gson.fromJson(json, PortfolioDTO::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
        if (item?.id == null) {
            // The raw body becomes the exception message, so the caller sees what the backend
            // actually sent.
            continuation.resumeWith(Result.failure(Exception(json)))
            return
        }
        // Passing true keeps the order of an existing entry with the same id instead of resetting
        // it.
        putPortfolio(item, selectionType, true)
        continuation.resume(modelMapper.toModel(item))
    }

    /**
     * A whole list the backend answered with (PortfolioFetchCallback mode 1): it replaces what
     * [selectionType] holds and the caller gets the models.
     */
    fun parsePortfolios(continuation: Continuation<Any?>, selectionType: PortfolioSelectionType, json: String) {
        // A parse error from loadPortfolios is thrown out of this method instead of being passed
        // to the continuation.
        continuation.resume(loadPortfolios(json, selectionType, false).toPortfolioModels())
    }

    /** After a portfolio was kept or replaced: [selectionType]'s list takes its sorted order again. */
    fun onPortfoliosUpdated(selectionType: PortfolioSelectionType) = rebuildPortfolioMap(selectionType)

    /** A kept portfolio as the screens show it. */
    fun toModel(portfolio: PortfolioDTO): PortfolioModel = modelMapper.toModel(portfolio)

    /** The list read with the streaming reader (for answers too large to parse at once). */
    fun parseResponse(json: String): List<PortfolioDTO> = parseJsonPortfolios(json)

    /** Keeps each portfolio under its own selection type (my portfolios when it names none). */
    fun updateItems(list: List<PortfolioDTO>) {
        // MY_PORTFOLIOS is only the fallback. putPortfolio prefers the type named by the item
        // itself.
        list.forEach { putPortfolio(it, MY_PORTFOLIOS, true) }
    }

    fun putPortfolio(
        item: PortfolioDTO,
        selectionType: PortfolioSelectionType,
        isRecursive: Boolean
    ) {
        // Outside explorer, the item's own selectionType overrides the argument. For example, an
        // item carrying the watchlist type and passed with MY_PORTFOLIOS lands in watchlistMap.
        // Explorer items always stay in explorerMap.
        val newSelectionType = if (!isExplorer(selectionType)) {
            item.selectionType?.let {
                PortfolioSelectionType.fromType(it)
            } ?: selectionType
        } else {
            selectionType
        }
        val map =
            getPortfolioMap(newSelectionType)

        if (item.parentId == null) {
            if (isRecursive) {
                // When recursive, an existing entry keeps its order, and a new id gets map.size,
                // which places it last. For example, in a map of 3 entries a new id gets order 3.
                item.order = map[item.id]?.order ?: map.size
            }
            map[item.id] = item
        } else {
            // The parent is looked for among top-level entries, then one level down among their
            // sub-portfolios. If neither level holds it, the item is not stored at all.
            val parent = map[item.parentId]
            if (parent != null) {
                replaceItem(item, isRecursive, parent)
                return
            }
            //subportfolio update
            map.values.asSequence()
                .flatMap { it.subPortfolios ?: emptyList() }
                .firstOrNull {
                    it.id == item.parentId
                }?.let { parent ->
                    replaceItem(item, isRecursive, parent)
                    return
                }
        }
    }

    fun loadPortfolios(
        json: String,
        selectionType: PortfolioSelectionType,
        useStreaming: Boolean
    ): Collection<PortfolioDTO> {
        // the streaming reader is the fallback for responses too large to parse at once
        val list: List<PortfolioDTO>? = if (useStreaming) {
            // The body is parsed before the map is cleared, so a parse exception leaves the
            // previous contents in place.
            parseJsonPortfolios(json)
        } else {
            gson.fromJson(json, object : TypeToken<List<PortfolioDTO>>() {}.type)
        }
        getPortfolioMap(selectionType).clear()
        // Items are sorted before insertion, so the linked map's order matches the sorted order.
        // Passing false keeps whatever order each item already carries.
        return sortPortfolios(list!!).onEach { putPortfolio(it, selectionType, false) }.also {
            if (isMyPortfolios(selectionType)) {
                portfoliosLoaded = true
            } else if (isWatchlist(selectionType)) {
                watchlistLoaded = true
            }
            if (isMyPortfolios(selectionType)) {
                // The whole my-portfolios map is persisted, not only the items just loaded.
                persistWatchlistItems(portfoliosMap.values.toList())
            }
        }
    }

    suspend fun getPortfolios(
        force: Boolean,
        selectionType: PortfolioSelectionType,
        selectionData: String?
    ): List<PortfolioModel> {
        if (!force) {
            val collection = getPortfolioMap(selectionType).values
            // isLoaded is always true for shared and explorer. A non-forced call for those types
            // therefore returns whatever the map holds, even an empty list, without a request.
            return if (isLoaded(selectionType)) {
                collection.toPortfolioModels()
            } else {
                fetchPortfoliosFromApi(
                    selectionType,
                    selectionData
                )
            }
        }
        return fetchPortfoliosFromApi(
            selectionType,
            selectionData
        )
    }

    /**
     * Uses the same detached IO scope as refreshPortfolio. A failure in either the request or the
     * parse resumes the continuation with that exception.
     */
    private suspend fun fetchPortfoliosFromApi(
        selectionType: PortfolioSelectionType,
        selectionData: String?
    ) = suspendCoroutine { continuation: Continuation<List<PortfolioModel>> ->
        CoroutineScope(
            Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
                continuation.resumeWithException(throwable)
            }
        ).launch {
            val response = fetchPortfoliosRemote(selectionType, selectionData)
            continuation.resume(loadPortfolioModels(selectionType, response))
        }
    }

    /**
     * Despite its name, selectionData here is the response body, as fetchPortfoliosFromApi passes
     * it.
     */
    suspend fun loadPortfolioModels(
        selectionType: PortfolioSelectionType, selectionData: String
    ) = suspendCoroutine<List<PortfolioModel>> { continuation ->
        try {
            continuation.resume(loadPortfolios(selectionData, selectionType, false).toPortfolioModels())
        } catch (e: Exception) {
            continuation.resumeWithException(e)
        } catch (e: OutOfMemoryError) {
            // An OutOfMemoryError from the whole-body parse is retried once with the streaming
            // reader. An OutOfMemoryError during that retry is not caught here.
            try {
                continuation.resume(loadPortfolios(selectionData, selectionType, true).toPortfolioModels())
            } catch (e1: Exception) {
                continuation.resumeWithException(e1)
            }
        }
    }

    fun parseRemotePortfolio(
        continuation: Continuation<PortfolioModel>?,
        selectionType: PortfolioSelectionType,
        response: String
    ) {
        try {
            var portfolio: PortfolioDTO?
            try {
                // A list body fails the object parse with JsonSyntaxException, and the list parse
                // then takes its first element.
                portfolio = gson.fromJson(response, PortfolioDTO::class.java)
            } catch (e: JsonSyntaxException) {
                // the endpoint may answer with a list instead of a single object
                portfolio = gson.fromJson<List<PortfolioDTO>>(
                    response,
                    object : TypeToken<List<PortfolioDTO>>() {}.type
                ).first()
            }
            // An empty list makes first() throw. Like any other failure, it reaches the outer
            // catch and becomes an IllegalArgumentException prefixed with "getPortfolio".
            this.putPortfolio(portfolio!!, selectionType, true)
            // Re-sorting after the put moves a changed or newly appended portfolio to its sorted
            // place.
            rebuildPortfolioMap(selectionType)
            // With a null continuation the portfolio is still stored and re-sorted, but nobody is
            // resumed.
            continuation?.resume(modelMapper.toModel(portfolio))
        } catch (e: Exception) {
            continuation?.resumeWithException(IllegalArgumentException("getPortfolio " + e.localizedMessage))
        }
    }

    fun removePortfolio(id: String, selectionType: PortfolioSelectionType) {
        removePortfolioById(id, selectionType)
        // The my-portfolios map is persisted whatever selectionType was removed from.
        persistWatchlistItems(portfoliosMap.values.toList())
    }

    /** The stored portfolio [id] of that list as the tab shows it; none for a null id (the total). */
    fun getPortfolio(id: String?, selectionType: PortfolioSelectionType): PortfolioModel? =
        id?.let { getPortfolioModel(it, selectionType) }

    /** The stored portfolios of that list, by id. */
    fun getPortfolioEntities(selectionType: PortfolioSelectionType): Map<String, PortfolioDTO> = getPortfolioMap(selectionType)

    /**
     * A new model is built from the cached entry on every call.
     */
    fun getPortfolioModel(id: String, selectionType: PortfolioSelectionType): PortfolioModel? {
        return findPortfolio(id, selectionType)?.let { modelMapper.toModel(it) }
    }

    fun countPortfolios(selectionType: PortfolioSelectionType, vararg filter: ConnectionFilter) =
        filterPortfolios(selectionType, *filter).count()

    /**
     * Only my portfolios and the watchlist have load flags; every other type counts as loaded.
     */
    fun isLoaded(selectionType: PortfolioSelectionType): Boolean = if (isMyPortfolios(selectionType)) {
        portfoliosLoaded
    } else if (isWatchlist(selectionType)) {
        watchlistLoaded
    } else true

    private fun removePortfolioById(query: String, selectionType: PortfolioSelectionType) {
        getPortfolioMap(selectionType).apply {
            // If no top-level key matches, only the first level of sub-portfolios is searched. The
            // match is removed from the sub-portfolio list of the top-level parent named by its
            // parentId.
            remove(query) ?: run {
                this.values.map { it.subPortfolios ?: emptyList() }.flatten()
                    .let { subPortfolios ->
                        subPortfolios.firstOrNull { it.id == query }?.let { portfolio ->
                            this[portfolio.parentId]?.mutableSubPortfolios()?.remove(portfolio)
                        }
                    }
            }
        }
    }

    /**
     * The values are copied and sorted, then the map is cleared and refilled, so iteration order
     * becomes the sorted order. Both getPortfolioMap calls return the same map object.
     */
    fun rebuildPortfolioMap(selectionType: PortfolioSelectionType) {
        val sortedPortfolios = sortPortfolios(
            getPortfolioMap(selectionType).values.toList()
        )
        with(getPortfolioMap(selectionType)) {
            clear()
            sortedPortfolios.forEach { this[it.id] = it }
        }
    }

    /**
     * Stores a count and a USD total for one portfolio type in preferences. A type without a
     * branch writes nothing.
     */
    @Suppress("DuplicatedCode")
    internal fun saveTypeStats(portfolios: ArrayList<PortfolioDTO>, type: PortfolioType) {
        val typeCode = type.code
        // vExchanges also drops parent portfolios. It differs from vPortfolios only when typeCode
        // equals the parent type's code.
        val vPortfolios = portfolios.filter { it.type == typeCode }
        val vExchanges = portfolios
            .filter { it.type == typeCode }
            .filter { it.type != PortfolioType.PARENT_PORTFOLIO.code }

        when (type) {
            PortfolioType.MANUAL -> {
                // Each value is written in its own edit with an asynchronous apply.
                AppPreferences.preferences.edit().putInt(
                    "key_manual_portfolios_count",
                    vPortfolios.count()
                ).apply()
                // SharedPreferences has no double setter, so the total is stored as its raw long
                // bits. A reader must turn them back with Double.longBitsToDouble. For example,
                // two manual portfolios worth 10.5 and 4.5 USD store count 2 and the bits of 15.0.
                AppPreferences.preferences.edit().putLong(
                    "key_manual_portfolios_total",
                    java.lang.Double.doubleToRawLongBits(sumUsdValues(vPortfolios))
                ).apply()
            }

            PortfolioType.API_KEY -> {
                AppPreferences.preferences.edit().putInt(
                    "key_exchange_portfolios_count",
                    vExchanges.count()
                ).apply()
                AppPreferences.preferences.edit().putLong(
                    "key_exchange_portfolios_total",
                    java.lang.Double.doubleToRawLongBits(sumUsdValues(vExchanges))
                ).apply()
            }
            PortfolioType.WALLET -> {
                AppPreferences.preferences.edit().putInt(
                    "key_wallet_portfolios_count",
                    vExchanges.count()
                ).apply()
                AppPreferences.preferences.edit().putLong(
                    "key_wallet_portfolios_total",
                    java.lang.Double.doubleToRawLongBits(sumUsdValues(vExchanges))
                ).apply()
            }
            else -> {
            }
        }
    }

    private suspend fun fetchPortfoliosRemote(
        selectionType: PortfolioSelectionType,
        selectionData: String?
    ) = suspendCoroutine<String> { continuation ->
        val json = gson.toJson(
            PortfoliosRequest(
                if (isExplorer(selectionType)) {
                    null
                } else selectionType.type
            )
        )
        // The request object is serialized to JSON and turned into the query string. selectionData
        // travels as a separate argument to ApiClient.get.
        ApiClient.get(
            "${ApiClient.baseUrl}v8/portfolio_items${ApiClient.toQueryString(json)}",
            selectionData,
            ResponseCallback(continuation, 1)
        )
    }

    /**
     * Ids of the locally selected portfolio (or its selected sub-portfolio) and of the temporary
     * selection; empty when [selectionData] is given.
     */
    internal fun getSelectedPortfolioIds(selectionData: String?, selectionType: PortfolioSelectionType) = linkedSetOf<String>().apply {
        // With selectionData given, nothing is added. Otherwise the selected sub-portfolio id is
        // preferred over its parent id, but only when the stored selected type equals this
        // selectionType. The linked set keeps insertion order and holds a temporary id equal to
        // the selected one only once.
        if (selectionData == null) {
            if (AppPreferences.getSelectedPortfolioId() != null && AppPreferences.getSelectedPortfolioType() == selectionType.type) {
                (AppPreferences.getSelectedSubPortfolioId() ?: AppPreferences.getSelectedPortfolioId())?.let { add(it) }
            }
            AppPreferences.preferences.getString("selected_temporary_portfolio_id", null)?.let { add(it) }
        }
    }

    private suspend fun fetchPortfolioRemote(
        id: String,
        selectionType: PortfolioSelectionType,
        selectionData: String?
    ) = suspendCoroutine<PortfolioModel> { continuation ->
        val type = if (isExplorer(selectionType)) null else selectionType.type
        val json = gson.toJson(PortfolioRequest(type, id))
        // PortfolioCallback receives this cache and the selection type along with the continuation
        // and the id.
        ApiClient.fetchPortfolio(
            PortfolioCallback(continuation, id, this, selectionType),
            json,
            selectionData,
            isSharedPortfolio(selectionType)
        )
    }

    /**
     * Unlike loadPortfolioModels, this makes no streaming retry. An OutOfMemoryError reaches the
     * continuation as an Exception without a message.
     */
    internal fun deliverPortfolios(
        continuation: Continuation<List<PortfolioDTO>>?,
        selectionType: PortfolioSelectionType,
        response: String
    ) {
        try {
            val portfolios = loadPortfolios(response, selectionType, false)
            continuation?.resume(portfolios.toList())
        } catch (e: Exception) {
            continuation?.resumeWithException(Exception(e.localizedMessage))
        } catch (e: OutOfMemoryError) {
            continuation?.resumeWithException(Exception())
        }
    }

    private companion object {

        /**
         * The index is found in subPortfolios and then used on the mutable list, so both must list
         * the children in the same order. For example, with children a, b, c, item b gets index 1,
         * takes b's old order and replaces it in place. A new item d gets order 3 and is appended.
         */
        fun replaceItem(item: PortfolioDTO, isRecursive: Boolean, parent: PortfolioDTO) {
            val index = parent.subPortfolios?.indexOfFirst { it.id == item.id } ?: -1
            // When mutableSubPortfolios gives null, the item is not stored.
            parent.mutableSubPortfolios()?.let {
                if (index != -1) {
                    if (isRecursive) {
                        item.order =
                            it.getOrNull(index)?.order ?: it.size
                    }
                    it.removeAt(index)
                    it.add(index, item)
                } else {
                    if (isRecursive) item.order = it.size
                    it.add(item)
                }
            }
        }

        /**
         * A portfolio without a USD price counts as 0.0.
         */
        fun sumUsdValues(portfolios: List<PortfolioDTO>) = portfolios.sumByDouble { it.price?.get("USD") ?: 0.0 }

        fun findPortfolioById(
            targetPortfolioId: String,
            collection: Collection<PortfolioDTO>
        ): PortfolioDTO? {
            // For each top-level portfolio, its direct children are checked before the search
            // descends into them, depth first. Top-level entries themselves are never matched
            // here; findPortfolio covers them by key.
            for (portfolio in collection) {
                portfolio.subPortfolios?.find { it.id == targetPortfolioId }?.let { return it }
                portfolio.subPortfolios?.let { findPortfolioById(targetPortfolioId, it) }?.let { return it }
            }
            return null
        }
    }

    /**
     * Gson reads one array element at a time, so no full list tree is built at once, though the
     * String itself stays in memory. A body whose top level is not an array fails at beginArray.
     */
    private fun parseJsonPortfolios(json: String): ArrayList<PortfolioDTO> {
        val reader = JsonReader(StringReader(json))
        val list = arrayListOf<PortfolioDTO>()

        reader.beginArray()
        while (reader.hasNext()) {
            val portfolio: PortfolioDTO = gson.fromJson(
                reader,
                TypeToken.get(PortfolioDTO::class.java)
            )
            list.add(portfolio)
        }
        reader.endArray()
        reader.close()

        return list
    }

    /** The models of [items] (the discover page's portfolio selection reads the cached map through it). */
    @JvmName("portfolioModelsOf")
    fun toPortfolioModels(items: Collection<PortfolioDTO>): ArrayList<PortfolioModel> = items.toPortfolioModels()

    /**
     * The receiver is copied to a list first, so the mapping iterates over a snapshot rather than
     * a live map view.
     */
    private fun Collection<PortfolioDTO>.toPortfolioModels(): ArrayList<PortfolioModel> =
        toList().map { modelMapper.toModel(it) } as ArrayList<PortfolioModel>

    private fun persistWatchlistItems(list: List<PortfolioDTO>) {
        // The save is launched on the IO dispatcher without waiting, so callers return before it
        // finishes.
        CoroutineScope(Dispatchers.IO).launch {
            // The list is saved when it is empty or holds at least one entry with a non-empty id.
            if ((list.find { it.id.isNotEmpty() } != null || list.isEmpty())) {
                dataSource.savePortfolios(list)
            }
        }
    }

    /** The account's portfolios with the coins they hold (PortfolioWidgetRefresher). */
    suspend fun fetchPortfolioCoins(): Any? = with(app.format.PortfolioHelpers) { fetchPortfolioItems() }
}
