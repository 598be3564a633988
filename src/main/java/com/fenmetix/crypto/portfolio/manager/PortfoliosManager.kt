/*
 * Keeps the user's portfolios, their items and their open positions in memory as LiveData maps
 * that mirror a Realm database, and syncs both with the server through RequestManager. When a
 * server response arrives, the code starts an async Realm transaction and updates the live maps
 * straight away, without waiting for the commit. updateFromDB rebuilds every map from Realm on a
 * background thread and publishes the result on the UI thread. start runs one fetch and then a
 * Handler-driven refresh every 82 seconds. Portfolio maps are keyed by
 * createOrderString(identifier, orderUI); item and position maps are keyed by portfolio
 * identifier. LiveData values are set directly, so the callers that change them must be on the
 * main thread.
 */
package com.fenmetix.crypto.portfolio.manager

import android.content.Context
import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenmetix.crypto.App
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.Constants.Currency
import com.fenmetix.crypto.Constants.DateRange
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.models.GraphRMModel
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.Amount
import com.fenmetix.crypto.models_kt.OpenPosition
import com.fenmetix.crypto.models_kt.PortfolioItem
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.models_kt.PortfolioKt.Type
import com.fenmetix.crypto.models_kt.PortfolioValue
import com.fenmetix.crypto.models_kt.ProfitLoss
import com.fenmetix.crypto.models_kt.TransactionKt
import com.fenmetix.crypto.models_kt.mergePortfolioItems
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.RequestManager.OnResponse
import com.fenmetix.crypto.server.RequestManager.OnStringResponse
import com.fenmetix.crypto.server.response_kt.EditPortfolioResponse
import com.fenmetix.crypto.server.response_kt.GetAllPortfoliosResponse
import com.fenmetix.crypto.server.response_kt.GetPortfolioItemsResponse
import com.fenmetix.crypto.util.AnalyticsUtil
import com.fenmetix.crypto.util.UserPref
import com.fenmetix.crypto.util.Utils.createOrderString
import io.realm.Realm
import java.util.TreeMap
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Singleton: the init block below runs once, on the first access to any member.
 */
object PortfoliosManager {

    /**
     * Keys come from createOrderString(identifier, orderUI), so one portfolio's key changes
     * whenever its orderUI changes. The TreeMap iterates in key order.
     */
    private val _portfolios = MutableLiveData<TreeMap<String, PortfolioKt>>()
    /**
     * Each portfolio identifier maps to that portfolio's items; a portfolio with no items has no
     * entry.
     */
    private val _portfolioItems = MutableLiveData<HashMap<String, List<PortfolioItem>>>()
    private val _openPositions = MutableLiveData<HashMap<String, List<OpenPosition>>>()
    /**
     * Holds only portfolios whose isManual is true, under the same keys as _portfolios.
     */
    private val _manualPortfolios = MutableLiveData<TreeMap<String, PortfolioKt>>()

    /**
     * These read-only views are what observers subscribe to; only this object writes the values
     * behind them.
     */
    val portfoliosLiveData: LiveData<TreeMap<String, PortfolioKt>>
        get() = _portfolios
    val portfolioItemsLiveData: LiveData<HashMap<String, List<PortfolioItem>>>
        get() = _portfolioItems
    val openPositionsLiveData: LiveData<HashMap<String, List<OpenPosition>>>
        get() = _openPositions
    val manualPortfoliosLiveData: LiveData<TreeMap<String, PortfolioKt>>
        get() = _manualPortfolios

    /**
     * The no-argument Handler binds to the Looper of the thread that first touches this object,
     * and the refresh runnable runs on that thread.
     */
    private val handler = Handler()
    /**
     * Non-null once start has scheduled the refresh loop. start checks it so repeated calls do not
     * begin a second loop.
     */
    private var runnable: Runnable? = null

    @Volatile
    var fetched: Boolean = false
        private set

    /**
     * The maps are created before anything can read them. On the first run under the new API the
     * flag is only cleared and the maps stay empty until a server fetch fills them. Otherwise the
     * cached Realm data is loaded in the background.
     */
    init {
        initEmptyPortfolios()

        if (!UserPref.isFirstTimeNewAPI()) {
            updateFromDB()
        } else {
            UserPref.setFirstTimeNewAPI(false)
        }
    }

    /**
     * Adds up getPriceConverted for each portfolio with a single UserSettings snapshot. An empty
     * collection gives 0.0.
     */
    private fun calculatePriceConverted(pCurrency: Constants.Currency?, pPortfolios: Collection<PortfolioKt>): Double {
        val userSettings = UserSettings.get()
        var value = 0.0
        pPortfolios.forEach { portfolio ->
            value += portfolio.getPriceConverted(userSettings, pCurrency)
        }
        return value
    }

    private fun initEmptyPortfolios() {
        _portfolioItems.value = HashMap()
        _openPositions.value = HashMap()
        // compareBy { it } sorts the String keys in natural order, the same as the TreeMap
        // default.
        _portfolios.value = TreeMap(compareBy { it })
        _manualPortfolios.value = TreeMap(compareBy { it })
    }

    /**
     * Has no body. Calling it only forces the object's initialization, so the init block runs at a
     * time the caller chooses.
     */
    fun init() {
    }

    /**
     * Clears the stored error, deletes the portfolio's items and open positions, drops it from
     * every live map, then deletes the portfolio row and cached graph data. All of this runs
     * inside one Realm transaction.
     */
    private fun removePortfolioLocal(portfolioId: String) {
        UserPref.removePortfolioError(portfolioId)
        DBHelper.executeTransaction(Realm.Transaction { realm ->
            PortfolioItem.DAO.findAll(realm, portfolioId).deleteAllFromRealm()
            OpenPosition.DAO.findAll(realm, portfolioId).deleteAllFromRealm()
            PortfolioKt.DAO.findFirst(portfolioId)?.let { portfolio ->
                AnalyticsUtil.trackRemovePortfolio(portfolio)
                // The key is built before deleteFromRealm, because a deleted Realm object's fields
                // can no longer be read.
                val orderString = createOrderString(portfolioId, portfolio.orderUI)
                _portfolios.value?.remove(orderString)
                _manualPortfolios.value?.remove(orderString)
                _portfolioItems.value?.remove(portfolioId)
                // setValue notifies observers even when it is given the same instance, so this
                // reassignment announces the in-place removal.
                _portfolioItems.value = _portfolioItems.value
                _openPositions.value?.remove(portfolioId)
                _openPositions.value = _openPositions.value
                _portfolios.value = _portfolios.value
                _manualPortfolios.value = _manualPortfolios.value

                portfolio.deleteFromRealm()

                // Deletes the GraphRMModel rows whose identifier equals each DateRange's value,
                // which clears the cached graph data for every range.
                for (dateRange in DateRange.values()) {
                    realm.where(GraphRMModel::class.java)
                        .equalTo("identifier", "${dateRange.getValue()}")
                        .findAll()
                        .deleteAllFromRealm()
                }
            }
        })
    }

    /**
     * A null portfolio changes nothing. When pOpenPositions is null, the earlier open-position
     * list stays in place. A portfolio is only ever added to _manualPortfolios here, never
     * removed, so a cached copy remains if it stops being manual.
     */
    private fun updatePortfolioLiveValue(pPortfolioKt: PortfolioKt?, pPortfolioItems: List<PortfolioItem>, pOpenPositions: List<OpenPosition>?) {
        pPortfolioKt?.let { portfolioKt ->
            val orderString = createOrderString(portfolioKt.identifier, portfolioKt.orderUI)
            _portfolios.value?.put(orderString, portfolioKt)
            _portfolioItems.value?.put(portfolioKt.identifier, pPortfolioItems)
            _portfolioItems.value = _portfolioItems.value
            pOpenPositions?.let {
                _openPositions.value?.put(portfolioKt.identifier, pOpenPositions)
                _openPositions.value = _openPositions.value
            }
            _portfolios.value = _portfolios.value

            if (portfolioKt.isManual) {
                _manualPortfolios.value?.put(orderString, portfolioKt)
                _manualPortfolios.value = _manualPortfolios.value
            }
        }
    }

    /**
     * Empties each existing map and refills it in place, so portfolios missing from the new data
     * disappear. Observers are notified only after all four maps are refilled, so an observer of
     * one map already sees the others updated.
     */
    private fun updatePortfoliosLiveValues(
            pPortfolioKts: TreeMap<String, PortfolioKt>,
            pPortfolioItemsMap: HashMap<String, List<PortfolioItem>>,
            pOpenPositionsMap: HashMap<String, List<OpenPosition>>,
            pManualPortfolios: TreeMap<String, PortfolioKt>) {

        _portfolios.value?.clear()
        _portfolios.value?.putAll(pPortfolioKts)
        _portfolioItems.value?.clear()
        _portfolioItems.value?.putAll(pPortfolioItemsMap)
        _openPositions.value?.clear()
        _openPositions.value?.putAll(pOpenPositionsMap)
        _manualPortfolios.value?.clear()
        _manualPortfolios.value?.putAll(pManualPortfolios)
        _portfolioItems.value = _portfolioItems.value
        _openPositions.value = _openPositions.value
        _portfolios.value = _portfolios.value
        _manualPortfolios.value = _manualPortfolios.value
    }

    @JvmOverloads
    fun calculateExchangePortfoliosTotalConverted(pCurrency: Currency?, pShowOnTotalDisabledIncluded: Boolean = false): Double {
        return calculatePriceConverted(pCurrency, PortfolioKt.DAO.findAll(pShowOnTotalDisabledIncluded, PortfolioKt.Type.API_KEY))
    }

    @JvmOverloads
    fun calculateManualPortfoliosTotalConverted(pCurrency: Currency?, pShowOnTotalDisabledIncluded: Boolean = false): Double {
        return calculatePriceConverted(pCurrency, PortfolioKt.DAO.findAll(pShowOnTotalDisabledIncluded, PortfolioKt.Type.MANUAL))
    }

    @JvmOverloads
    fun calculateOtherPortfoliosTotalConverted(pCurrency: Currency?, pShowOnTotalDisabledIncluded: Boolean = false): Double {
        return calculatePriceConverted(pCurrency, PortfolioKt.DAO.findAll(pShowOnTotalDisabledIncluded, PortfolioKt.Type.PLATFORM))
    }

    /**
     * Passes no type filter, so portfolios of every type are summed.
     */
    @JvmOverloads
    fun calculatePortfoliosTotalConverted(pCurrency: Currency?, pShowOnTotalDisabledIncluded: Boolean = false): Double {
        return calculatePriceConverted(pCurrency, PortfolioKt.DAO.findAll(pShowOnTotalDisabledIncluded))
    }

    /**
     * Loads portfolios through RAO rather than DAO. The same flag is applied again inside the loop
     * of the overload below.
     */
    fun calculatePortfoliosValuesConverted(pUserSettings: UserSettings, pCurrency: Currency?, pShowOnTotalDisabledIncluded: Boolean = false): PortfolioValue {
        return calculatePortfoliosValuesConverted(PortfolioKt.RAO.findAll(pShowOnTotalDisabledIncluded), pUserSettings, pCurrency, pShowOnTotalDisabledIncluded)
    }

    /**
     * Adds up price, buy price and profit per portfolio. For example, with two portfolios priced
     * 100 and 50, where the second has isShowOnTotalDisabled and the flag is false, the result is
     * price 100.
     */
    fun calculatePortfoliosValuesConverted(pPortfolios: Collection<PortfolioKt>, pUserSettings: UserSettings, pCurrency: Currency?, pShowOnTotalDisabledIncluded: Boolean = false): PortfolioValue {
        var price = 0.0
        var buyPrice = 0.0
        var profit = 0.0
        pPortfolios.forEach { portfolio ->
            // portfolios hidden from the total are skipped unless explicitly included
            if (!pShowOnTotalDisabledIncluded && portfolio.isShowOnTotalDisabled) {
                // return@forEach only skips the current portfolio; the loop goes on to the next
                // one.
                return@forEach
            }
            price += portfolio.getPriceConverted(pUserSettings, pCurrency)
            buyPrice += portfolio.getBuyPriceConverted(pUserSettings, pCurrency)
            profit += portfolio.getProfitConverted(pUserSettings, pCurrency)
        }
        return PortfolioValue(price, buyPrice, profit)
    }

    @JvmOverloads
    fun calculateWalletPortfoliosTotalConverted(pCurrency: Currency?, pShowOnTotalDisabledIncluded: Boolean = false): Double {
        return calculatePriceConverted(pCurrency, PortfolioKt.DAO.findAll(pShowOnTotalDisabledIncluded, PortfolioKt.Type.WALLET))
    }

    /**
     * Always returns true, so no caller is ever blocked from adding a portfolio.
     */
    fun canAddNewPortfolio(): Boolean {
        return true
    }

    /**
     * These counts are read from the database each time they are accessed, not from the live maps.
     */
    val portfoliosCount: Int
        get() = PortfolioKt.DAO.count()

    val exchangePortfoliosCount: Int
        get() = PortfolioKt.DAO.exchangeCount()

    val manualPortfoliosCount: Int
        get() = PortfolioKt.DAO.manualCount()

    val walletPortfoliosCount: Int
        get() = PortfolioKt.DAO.walletCount()

    val otherPortfoliosCount: Int
        get() = PortfolioKt.DAO.otherCount()

    /**
     * Takes the portfolio list from the database but takes the items from the in-memory map. A
     * portfolio with no map entry, for example before the first load finishes, adds nothing. The
     * filtered lists are combined by mergePortfolioItems.
     */
    fun mergeAllPortfolioItems(pShowOnTotalDisabledIncluded: Boolean = false): MutableList<PortfolioItem> {
        val portfolios = PortfolioKt.RAO.findAll(pShowOnTotalDisabledIncluded)
        val portfolioItems = HashMap<String, List<PortfolioItem>>()
        portfolios.forEach { portfolio ->
            portfolioItemsLiveData.value?.get(portfolio.identifier)?.let { it ->
                portfolioItems[portfolio.identifier] = it
            }
        }

        return mergePortfolioItems(portfolioItems.values)
    }

    /**
     * Flattens every list in the live open-position map, whatever the portfolio's show-on-total
     * setting. If the map is null, the result is an empty list.
     */
    fun mergeAllOpenPositions(): MutableList<OpenPosition> {
        val allOpenPositions = ArrayList<OpenPosition>()
        openPositionsLiveData.value?.values?.forEach { values ->
            values.forEach { openPosition -> allOpenPositions.add(openPosition) }
        }
        return allOpenPositions
    }

    /**
     * Deletes on the server first. Local data is removed only after a successful response, and the
     * server's response string reaches the listener as the message.
     */
    fun removePortfolio(pId: String, pListener: ((pId: String, pSuccess: Boolean, pMessage: String?) -> Unit)) {
        RequestManager.getInstance().removePortfolio(pId, object : OnStringResponse() {
            override fun onError(pMessage: String?) {
                pListener(pId, false, pMessage)
            }

            override fun onResponse(pResponse: String?) {
                removePortfolioLocal(pId)
                pListener(pId, true, pResponse)
            }
        })
    }

    /**
     * The in-memory maps are emptied at once, while the six database tables are cleared
     * asynchronously. Resetting fetched lets a failed fetch that follows schedule retries again.
     */
    fun removePortfolios() {
        fetched = false
        initEmptyPortfolios()

        DBHelper.deleteAsync(PortfolioKt::class.java)
        DBHelper.deleteAsync(PortfolioItem::class.java)
        DBHelper.deleteAsync(OpenPosition::class.java)
        DBHelper.deleteAsync(Amount::class.java)
        DBHelper.deleteAsync(ProfitLoss::class.java)
        DBHelper.deleteAsync(TransactionKt::class.java)

        // Clears every stored per-portfolio error, matching the single-portfolio removal above.
        UserPref.removePortfolioErrors()
    }

    /**
     * Sets each portfolio's orderUI to its list index, for example [B, A] becomes B=0 and A=1, and
     * writes them back. The passed objects themselves are changed.
     */
    fun reorderPortfoliosLocal(pPortfolios: List<PortfolioKt>) {
        DBHelper.executeTransaction(Realm.Transaction { realm ->
            pPortfolios.forEachIndexed { index, portfolio -> portfolio.orderUI = index }
            realm.copyToRealmOrUpdate(pPortfolios)
        })

        // Map keys contain orderUI, so the old entries are now stale. The maps are therefore
        // rebuilt from the database rather than patched.
        updateFromDB()
    }

    /**
     * Deletes the current items of each given portfolio before copying the new ones, so items
     * missing from pPortfolioItems do not remain. Transactions are upserted without being deleted
     * first.
     */
    fun replacePortfolios(pPortfolios: List<PortfolioKt>, pPortfolioItems: List<PortfolioItem>, pTransactions: List<TransactionKt>) {
        DBHelper.executeTransactionAsync(Realm.Transaction { realm ->
            pPortfolios.forEach { portfolio ->
                PortfolioItem.DAO.findAll(realm, portfolio.identifier).deleteAllFromRealm()
            }
            realm.copyToRealmOrUpdate(pPortfolios)
            realm.copyToRealmOrUpdate(pPortfolioItems)
            realm.copyToRealmOrUpdate(pTransactions)
        })

        // The live maps are updated on the UI thread at the same time as the async Realm write,
        // so they can change before the database commit is done. The existing map instances are
        // changed in place and then reassigned.
        doAsync {
            uiThread {
            val portfolios = _portfolios.value
            val portfolioItems = _portfolioItems.value
            val manualPortfolios = _manualPortfolios.value
            pPortfolios.forEach { portfolio ->
                // Keys combine identifier and orderUI, so any entry for this portfolio under an
                // older key is removed before the new key is set.
                portfolios?.values?.removeAll { it.identifier == portfolio.identifier }
                manualPortfolios?.values?.removeAll { it.identifier == portfolio.identifier }
                val key = createOrderString(portfolio.identifier, portfolio.orderUI)
                portfolios?.put(key, portfolio)
                // The item list of each replaced portfolio is dropped here and rebuilt from
                // pPortfolioItems below. Items of portfolios not in pPortfolios are appended to
                // their existing lists.
                portfolioItems?.remove(portfolio.identifier)
                if (portfolio.isManual) {
                    manualPortfolios?.put(key, portfolio)
                }
            }
            // Open positions are not touched on this path; the open-position map keeps its earlier
            // contents.
            portfolioItems?.let {
                pPortfolioItems.forEach { portfolioItem ->
                    if (portfolioItems.containsKey(portfolioItem.portfolioId)) {
                        (portfolioItems[portfolioItem.portfolioId]!! as MutableList).add(portfolioItem)
                    } else {
                        portfolioItems[portfolioItem.portfolioId] = arrayListOf(portfolioItem)
                    }
                }
            }
            // LiveData.value may only be set on the main thread, which is why this block runs in
            // uiThread.
                _portfolioItems.value = portfolioItems
                _portfolios.value = portfolios
                _manualPortfolios.value = manualPortfolios
            }
        }
    }

    /**
     * A null portfolio writes nothing and changes no map. The live maps update immediately, before
     * the async write has committed.
     */
    fun savePortfolio(pPortfolio: PortfolioKt?, pPortfolioItems: List<PortfolioItem>, pOpenPositions: List<OpenPosition>? = null) {
        DBHelper.executeTransactionAsync { realm ->
            pPortfolio?.let { portfolio ->
                PortfolioItem.DAO.findAll(realm, portfolio.identifier).deleteAllFromRealm()
                // Old items and positions are deleted before the copy, so rows the new data no
                // longer contains do not remain in the database.
                OpenPosition.DAO.findAll(realm, portfolio.identifier).deleteAllFromRealm()
                realm.copyToRealmOrUpdate(portfolio)
                realm.copyToRealmOrUpdate(pPortfolioItems)
                pOpenPositions?.let {
                    realm.copyToRealmOrUpdate(it)
                }
            }
        }

        updatePortfolioLiveValue(pPortfolio, pPortfolioItems, pOpenPositions)
    }

    /**
     * Passes an empty transaction list, so existing transactions stay as they are.
     */
    fun savePortfolios(pPortfolios: List<PortfolioKt>, pPortfolioItems: List<PortfolioItem>) {
        replacePortfolios(pPortfolios, pPortfolioItems, arrayListOf())
    }

    /**
     * Always starts one fetch right away. Only the first call builds the refresh loop, and that
     * loop keeps the context from the call that built it.
     */
    fun start(context: Context, pOnUpdatedListener: ((Boolean) -> Unit)) {
        updatePortfolios(pOnUpdatedListener)

        if (runnable == null) {
            runnable = object : Runnable {
                override fun run() {
                    // While the app is marked as paused the fetch is skipped, but the runnable
                    // still schedules itself again, so the loop never stops.
                    if (!(context.applicationContext as App).wasPaused) {
                        updatePortfolios { /* no-op */ }
                    }
                    // Reposting itself every 82 000 ms, 82 seconds, keeps the loop going
                    // indefinitely; nothing here removes the callback.
                    handler.postDelayed(this, 82000)
                }
            }
            handler.postDelayed(runnable, 82000)
        }
    }

    /**
     * Realm instances are tied to one thread, so this background thread opens its own.
     * copyFromRealm detaches each object so it stays usable on the UI thread after realm.close.
     */
    fun updateFromDB() {
        doAsync {
            val realm = Realm.getDefaultInstance()
            val portfolios = TreeMap<String, PortfolioKt>()
            // Portfolios are keyed as in the live map, so a rebuilt map sorts the same way as one
            // filled from the server.
            PortfolioKt.DAO.findAllSorted().forEach { portfolio ->
                val key = createOrderString(portfolio.identifier, portfolio.orderUI)
                portfolios[key] = realm.copyFromRealm(portfolio)
            }
            val portfolioItems = HashMap<String, List<PortfolioItem>>()
            DBHelper.findAll(PortfolioItem::class.java).forEach { item ->
                val copy = realm.copyFromRealm(item)
                // Groups items by portfolioId. Items p1/x, p1/y and p2/z give {p1: [x, y], p2:
                // [z]}. The first item of each portfolio creates an ArrayList, which makes the
                // later cast valid.
                if (portfolioItems.containsKey(copy.portfolioId)) {
                    portfolioItems[copy.portfolioId]?.let { list ->
                        (list as ArrayList).add(copy)
                    }
                } else {
                    val list = ArrayList<PortfolioItem>()
                    list.add(copy)
                    portfolioItems[copy.portfolioId] = list
                }
            }
            val openPositions = HashMap<String, List<OpenPosition>>()
            DBHelper.findAll(OpenPosition::class.java).forEach { item ->
                val copy = realm.copyFromRealm(item)
                if (openPositions.containsKey(copy.getPortfolioId())) {
                    openPositions[copy.getPortfolioId()]?.let { list ->
                        (list as ArrayList).add(copy)
                    }
                } else {
                    val list = ArrayList<OpenPosition>()
                    list.add(copy)
                    openPositions[copy.getPortfolioId()] = list
                }
            }
            val manualPortfolios = TreeMap<String, PortfolioKt>()
            PortfolioKt.DAO.findAllByTypeSorted(PortfolioKt.Type.MANUAL).forEach { portfolio ->
                val key = createOrderString(portfolio.identifier, portfolio.orderUI)
                manualPortfolios[key] = realm.copyFromRealm(portfolio)
            }
            // The instance is closed before the UI hop. The copies made above are detached and
            // unaffected.
            realm.close()
            // Map contents are swapped in on the main thread, where LiveData values may be set.
            uiThread {
                updatePortfoliosLiveValues(portfolios, portfolioItems, openPositions, manualPortfolios)
            }
        }
    }

    /**
     * The listener receives the id, whether a portfolio came back, an error message and the server
     * response string. If pUpdateOnServer is false, or the type is anything other than PLATFORM,
     * API_KEY or WALLET (null included), only the items are fetched again.
     */
    fun updatePortfolio(pId: String, pPortfolioType: PortfolioKt.Type?, pUpdateOnServer: Boolean, pListener: ((String, Boolean, String?, String?) -> Unit)) {
        // This local anonymous object's members can be called through the val, which lets one
        // items-refresh path be shared by both branches below.
        val getPortfolioItemsCallback = object {
            fun onResponse(pResponse: String?) {
                // Clears any stored error before the request. A failure of getPortfolioItems does
                // not store a new one.
                UserPref.removePortfolioError(pId)
                RequestManager.getInstance().getPortfolioItems(pId, object : GetPortfolioItemsResponse() {

                    override fun onResponse(pPortfolio: PortfolioKt?, pPortfolioItems: List<PortfolioItem>, pOpenPositions: List<OpenPosition>?) {
                        pPortfolio?.let { portfolioKt ->
                            DBHelper.executeTransactionAsync { realm ->
                                PortfolioItem.DAO.findAll(realm, portfolioKt.identifier).deleteAllFromRealm()
                                OpenPosition.DAO.findAll(realm, portfolioKt.identifier).deleteAllFromRealm()
                                realm.copyToRealmOrUpdate(portfolioKt)
                                realm.copyToRealmOrUpdate(pPortfolioItems)
                                pOpenPositions?.let { realm.copyToRealmOrUpdate(it) }
                            }
                            updatePortfolioLiveValue(portfolioKt, pPortfolioItems, pOpenPositions)
                        }
                        // Both callers pass null, so the fourth argument is null on this path.
                        // Success means the server returned a portfolio.
                        pListener(pId, pPortfolio != null, null, pResponse)
                    }

                    override fun onError(pMessage: String?) {
                        pListener(pId, false, pMessage, pResponse)
                    }
                })
            }
        }

        if (!pUpdateOnServer) {
            getPortfolioItemsCallback.onResponse(null)
        } else {
            when (pPortfolioType) {
                Type.PLATFORM -> {
                    // The PLATFORM result replaces items only. Open positions are neither deleted
                    // nor passed on, so both the database and the live map keep their earlier
                    // ones.
                    RequestManager.getInstance().updatePlatformPortfolio(pId, object : EditPortfolioResponse() {

                        override fun onResponse(pPortfolio: PortfolioKt?, pPortfolioItems: List<PortfolioItem>, pOpenPositions: List<OpenPosition>?) {
                            UserPref.removePortfolioError(pId)
                            pPortfolio?.let {
                                DBHelper.executeTransactionAsync { realm ->
                                    PortfolioItem.DAO.findAll(realm, it.identifier).deleteAllFromRealm()
                                    realm.copyToRealmOrUpdate(it)
                                    realm.copyToRealmOrUpdate(pPortfolioItems)
                                }
                                updatePortfolioLiveValue(pPortfolio, pPortfolioItems, null)
                            }
                            pListener.invoke(pId, pPortfolio != null, null, null)
                        }

                        override fun onError(pMessage: String?) {
                            // Records the message and this response's code for the portfolio; the
                            // next successful update clears them through removePortfolioError.
                            UserPref.savePortfolioError(pId, pMessage, code)
                            pListener(pId, false, pMessage, pMessage)
                        }
                    })
                }
                Type.API_KEY -> {
                    // The API_KEY result sends open positions to the live map, while this Realm
                    // write stores only the portfolio and its items.
                    RequestManager.getInstance().updateExchangePortfolio(pId, object : EditPortfolioResponse() {

                        override fun onResponse(pPortfolio: PortfolioKt?, pPortfolioItems: List<PortfolioItem>, pOpenPositions: List<OpenPosition>?) {
                            UserPref.removePortfolioError(pId)
                            pPortfolio?.let {
                                DBHelper.executeTransactionAsync { realm ->
                                    PortfolioItem.DAO.findAll(realm, it.identifier).deleteAllFromRealm()
                                    realm.copyToRealmOrUpdate(it)
                                    realm.copyToRealmOrUpdate(pPortfolioItems)
                                }
                                updatePortfolioLiveValue(pPortfolio, pPortfolioItems, pOpenPositions)
                            }
                            pListener(pId, pPortfolio != null, null, null)
                        }

                        override fun onError(pMessage: String?) {
                            UserPref.savePortfolioError(pId, pMessage, code)
                            pListener(pId, false, pMessage, pMessage)
                        }
                    })
                }
                Type.WALLET -> {
                    // The WALLET result is handled like PLATFORM: items are replaced and earlier
                    // open positions are kept.
                    RequestManager.getInstance().updateWalletPortfolio(pId, object : EditPortfolioResponse() {

                        override fun onResponse(pPortfolio: PortfolioKt?, pPortfolioItems: List<PortfolioItem>, pOpenPositions: List<OpenPosition>?) {
                            UserPref.removePortfolioError(pId)
                            pPortfolio?.let {
                                DBHelper.executeTransactionAsync { realm ->
                                    PortfolioItem.DAO.findAll(realm, it.identifier).deleteAllFromRealm()
                                    realm.copyToRealmOrUpdate(it)
                                    realm.copyToRealmOrUpdate(pPortfolioItems)
                                }
                                updatePortfolioLiveValue(pPortfolio, pPortfolioItems, null)
                            }
                            pListener(pId, pPortfolio != null, null, null)
                        }

                        override fun onError(pMessage: String?) {
                            UserPref.savePortfolioError(pId, pMessage, code)
                            pListener(pId, false, pMessage, pMessage)
                        }
                    })
                }
                else -> {
                    getPortfolioItemsCallback.onResponse(null)
                }
            }
        }
    }

    /**
     * A full refresh: the server's complete portfolio set replaces both the database and every
     * live map.
     */
    fun updatePortfolios(pOnUpdatedListener: ((Boolean) -> Unit)) {
        RequestManager.getInstance().getAllPortfolios(object : GetAllPortfoliosResponse() {
            override fun onResponse(pPortfolioKts: TreeMap<String, PortfolioKt>, pPortfolioItemsMap: HashMap<String, List<PortfolioItem>>, pOpenPositionsMap: HashMap<String, List<OpenPosition>>, pManualPortfolios: TreeMap<String, PortfolioKt>) {
                // This is set before anything else in the handler, so a failure after this point
                // no longer schedules retries.
                fetched = true
                DBHelper.executeTransactionAsync { realm ->
                    realm.delete(PortfolioKt::class.java)
                    realm.delete(PortfolioItem::class.java)
                    realm.delete(OpenPosition::class.java)
                    realm.delete(Amount::class.java)
                    realm.delete(ProfitLoss::class.java)
                    realm.delete(TransactionKt::class.java)
                    realm.copyToRealmOrUpdate(pPortfolioKts.values)
                    pPortfolioItemsMap.values.forEach {
                        realm.copyToRealmOrUpdate(it)
                    }
                    pOpenPositionsMap.values.forEach {
                        realm.copyToRealmOrUpdate(it)
                    }
                }
                // The live maps take the server data at once, without waiting for the async
                // commit.
                updatePortfoliosLiveValues(pPortfolioKts, pPortfolioItemsMap, pOpenPositionsMap, pManualPortfolios)
                pOnUpdatedListener(true)
            }

            override fun onError(pMessage: String?) {
                pOnUpdatedListener(false)
                // Until one fetch has succeeded, a failure sends the request again after 82 s, the
                // same pace as the refresh cycle. After that, failures only report false.
                if (!fetched) {
                    handler.postDelayed({ updatePortfolios(pOnUpdatedListener) }, 82000)
                }
            }
        }
        )
    }
}
