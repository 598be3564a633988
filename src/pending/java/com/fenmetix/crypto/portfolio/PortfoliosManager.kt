/*
 * Keeps the app's portfolios, its manual portfolios and each portfolio's items in three LiveData
 * maps that mirror a Realm store, and keeps both in step with the server. Server replies come
 * through RequestManager callbacks; each reply is written to Realm in an async transaction and
 * also pushed straight into the LiveData maps, so the maps are not reread after the write.
 * Portfolio maps are keyed by Utils.createOrderString(identifier, orderUI), and item lists are
 * keyed by portfolio identifier. updateFromDB rebuilds all three maps from Realm off the main
 * thread, and start runs one fetch and then schedules a repeating refresh on the handler. To
 * notify observers, mutators change the current map in place and then assign the same instance
 * back to value.
 */
package com.fenmetix.crypto.portfolio

import android.content.Context
import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenmetix.crypto.App
import com.fenmetix.crypto.AppLog
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.models.GraphRMModel
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.Amount
import com.fenmetix.crypto.models_kt.PortfolioItem
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.models_kt.PortfolioValue
import com.fenmetix.crypto.models_kt.TransactionKt
import com.fenmetix.crypto.models_kt.mergePortfolioItems
import com.fenmetix.crypto.server.ParseResponse
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.AddOrEditPortfolioResponse
import com.fenmetix.crypto.server.response_kt.GetAllPortfoliosResponse
import com.fenmetix.crypto.server.response_kt.GetPortfolioItemsResponse
import com.fenmetix.crypto.util.AnalyticsUtil
import com.fenmetix.crypto.util.UserPref
import com.fenmetix.crypto.util.Utils
import com.parse.ParseException
import io.realm.Realm
import java.util.HashMap
import java.util.TreeMap
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * A singleton whose initializer runs on first access. Most mutators call LiveData.setValue, which
 * must run on the main thread, so callers of those mutators must be on it.
 */
object PortfoliosManager {
    /**
     * Set to true by the first successful getAllPortfolios reply and reset by removePortfolios.
     * While it is false, a failed fetch schedules a retry.
     */
    var fetched = false
        private set

    /**
     * The no-argument Handler binds to the Looper of the thread that first touches this object,
     * and every retry and periodic refresh runs on that thread.
     */
    private val handler: Handler = Handler()
    /**
     * Holds the periodic refresh task. It is non-null once start has scheduled it, which stops
     * later start calls from creating a second loop.
     */
    private var runnable: Runnable? = null

    private val _portfolios = MutableLiveData<TreeMap<String, PortfolioKt>>()
    private val _manualPortfolios = MutableLiveData<TreeMap<String, PortfolioKt>>()
    private val _portfolioItems = MutableLiveData<HashMap<String, List<PortfolioItem>>>()

    /**
     * Empty maps are installed before anything reads them, which is what lets portfoliosCount use
     * value!! safely. On the first run under the new API the stored flag is cleared and Realm is
     * not read, so the maps stay empty until a server fetch fills them.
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
     * compareBy { it } orders keys by natural String order. Each call creates new map instances,
     * so anyone still holding the old maps keeps stale contents.
     */
    private fun initEmptyPortfolios() {
        _portfolioItems.value = HashMap()
        _portfolios.value = TreeMap(compareBy { it })
        _manualPortfolios.value = TreeMap(compareBy { it })
    }

    /**
     * Clears the saved error, then deletes the portfolio's items even if no portfolio row exists.
     * The LiveData cleanup and graph deletion run only when the row is found.
     */
    fun removePortfolioLocal(portfolioId: String) {
        UserPref.savePortfolioError(portfolioId, null)
        DBHelper.executeTransaction { realm ->
            PortfolioItem.DAO.findAll(realm, portfolioId).deleteAllFromRealm()
            DBHelper.getObject(realm, PortfolioKt::class.java, portfolioId)?.let {
                AnalyticsUtil.trackRemovePortfolio(it)
                // The key is built from orderUI before deleteFromRealm, because reading a managed
                // Realm object after it is deleted throws.
                val orderString = Utils.createOrderString(portfolioId, it.orderUI)
                _portfolios.value?.remove(orderString)
                _manualPortfolios.value?.remove(orderString)
                _portfolioItems.value?.remove(portfolioId)
                // Assigning the same instance back is what fires the observers.
                _portfolioItems.value = _portfolioItems.value
                _portfolios.value = _portfolios.value
                _manualPortfolios.value = _manualPortfolios.value
                it.deleteFromRealm()

                // Runs one query for each DateRange, deleting GraphRMModel rows whose identifier
                // equals that range's value written as a string.
                for (range in Constants.DateRange.values()) {
                    realm.where(GraphRMModel::class.java)
                            .equalTo("identifier", "" + range.value)
                            .findAll().deleteAllFromRealm()
                }
            }
        }
    }

    /**
     * Resets fetched so that a later failed fetch starts retrying again, swaps in empty maps,
     * empties the four Realm tables and drops every saved portfolio error.
     */
    fun removePortfolios() {
        fetched = false
        initEmptyPortfolios()
        DBHelper.delete(PortfolioKt::class.java)
        DBHelper.delete(PortfolioItem::class.java)
        DBHelper.delete(Amount::class.java)
        DBHelper.delete(TransactionKt::class.java)
        UserPref.removePortfolioErrors()
    }

    /**
     * When pPortfolioKt is null, nothing is written and updatePortfolioLiveValue does nothing. The
     * LiveData update does not wait for the async write. Stored items missing from pPortfolioItems
     * are not deleted here, unlike in replacePortfolios.
     */
    fun savePortfolio(pPortfolioKt: PortfolioKt?, pPortfolioItems: List<PortfolioItem>) {
        DBHelper.executeTransactionAsync { realm ->
            if (pPortfolioKt != null) {
                realm.copyToRealmOrUpdate(pPortfolioKt)
                realm.copyToRealmOrUpdate(pPortfolioItems)
            }
        }
        updatePortfolioLiveValue(pPortfolioKt, pPortfolioItems)
    }

    /**
     * Delegates with an empty transaction list, so each listed portfolio still has its old items
     * deleted and replaced.
     */
    fun savePortfolios(
        pPortfolios: List<PortfolioKt>,
        pPortfolioItems: List<PortfolioItem>
    ) = replacePortfolios(pPortfolios, pPortfolioItems, ArrayList())

    /**
     * Each portfolio's orderUI becomes its list index: for [B, A], B gets 0 and A gets 1. The
     * values are set inside the transaction before the copy.
     */
    fun reorderPortfoliosLocal(pPortfolios: List<PortfolioKt>) {
        DBHelper.executeTransaction { realm ->
            pPortfolios.forEachIndexed { index, portfolio ->
                portfolio.orderUI = index
            }
            realm.copyToRealmOrUpdate(pPortfolios)
        }
        // A full rebuild follows because every map key contains orderUI, so any portfolio's key
        // may have changed.
        updateFromDB()
    }

    /**
     * In Realm, each listed portfolio's stored items are deleted first, so items the new data no
     * longer holds do not linger. Portfolios missing from pPortfolios are left untouched in both
     * Realm and the maps.
     */
    fun replacePortfolios(
        pPortfolios: List<PortfolioKt>,
        pPortfolioItems: List<PortfolioItem>,
        pTransactions: List<TransactionKt>
    ) {
        DBHelper.executeTransactionAsync { realm ->
            for (portfolio in pPortfolios) {
                PortfolioItem.DAO.findAll(realm, portfolio.identifier).deleteAllFromRealm()
            }
            realm.copyToRealmOrUpdate(pPortfolios)
            realm.copyToRealmOrUpdate(pPortfolioItems)
            realm.copyToRealmOrUpdate(pTransactions)
        }
        // The current LiveData maps are changed in place on the UI thread and then republished,
        // so observers never see a partly updated map.
        doAsync {
            // doAsync followed at once by uiThread only moves this block onto the main thread,
            // where setValue is allowed.
            uiThread {
                val portfolios = _portfolios.value
                val portfolioItems = _portfolioItems.value
                val manualPortfolios = _manualPortfolios.value
                for (portfolio in pPortfolios) {
                    // Keys combine identifier and orderUI, so any entry for this portfolio under an
                    // older key is removed before the new key is set.
                    portfolios?.values?.removeAll { it.identifier == portfolio.identifier }
                    manualPortfolios?.values?.removeAll { it.identifier == portfolio.identifier }
                    val key = Utils.createOrderString(portfolio.identifier, portfolio.orderUI)
                    portfolios?.set(key, portfolio)
                    // Dropping the item list here means the loop below starts a fresh list for
                    // every listed portfolio, rather than appending to its old items.
                    portfolioItems?.remove(portfolio.identifier)
                    if (portfolio.isManual) {
                        manualPortfolios?.set(key, portfolio)
                    }
                }
                // Items for portfolios in pPortfolios land in new lists; items whose portfolioId
                // matches an existing, unrelated entry are appended to that entry's list. For
                // example, items p1a and p1b for p1 become [p1a, p1b].
                if (portfolioItems != null) for (portfolioItem in pPortfolioItems) {
                    if (portfolioItems.containsKey(portfolioItem.portfolioId)) {
                        (portfolioItems[portfolioItem.portfolioId]!! as MutableList<PortfolioItem>).add(portfolioItem)
                    } else {
                        portfolioItems[portfolioItem.portfolioId] = arrayListOf(portfolioItem)
                    }
                }
                _portfolioItems.value = portfolioItems
                _portfolios.value = portfolios
                _manualPortfolios.value = manualPortfolios
            }
        }
    }

    /**
     * Has an empty body. Calling it only forces the object's initializer to run.
     */
    fun init() {}

    /**
     * Uses the same flag order as the other RAO.findAll callers: shared portfolios excluded,
     * portfolios hidden from the total included. Returns at the first API_KEY portfolio found.
     */
    fun hasExchange(): Boolean {
        PortfolioKt.RAO.findAll(false, true).forEach {
            if (it.portfolioType == PortfolioKt.Type.API_KEY) {
                return true
            }
        }
        return false
    }

    /**
     * Counts every entry in the portfolio map, manual ones included.
     */
    val portfoliosCount: Int
        get() = portfoliosLiveData.value!!.size

    /**
     * Read-only views of the backing MutableLiveData, so only this object can publish values.
     */
    val manualPortfoliosLiveData: LiveData<TreeMap<String, PortfolioKt>>
        get() =
            _manualPortfolios

    val portfoliosLiveData: LiveData<TreeMap<String, PortfolioKt>>
        get() =
            _portfolios

    val portfolioItemsLiveData: LiveData<HashMap<String, List<PortfolioItem>>>
        get() =
            _portfolioItems

    /**
     * Copies entries into the existing map instances instead of replacing them, so the TreeMaps
     * keep their comparator and held references see the new contents. All three maps are filled
     * before any observer is notified.
     */
    fun updatePortfoliosLiveValues(
        pPortfolioKts: TreeMap<String, PortfolioKt>,
        pPortfolioItemsMap: HashMap<String, List<PortfolioItem>>,
        pManualPortfolios: TreeMap<String, PortfolioKt>
    ) {
        _portfolios.value?.clear()
        _portfolios.value?.putAll(pPortfolioKts)
        _portfolioItems.value?.clear()
        _portfolioItems.value?.putAll(pPortfolioItemsMap)
        _manualPortfolios.value?.clear()
        _manualPortfolios.value?.putAll(pManualPortfolios)

        _portfolioItems.value = _portfolioItems.value
        _portfolios.value = _portfolios.value
        _manualPortfolios.value = _manualPortfolios.value
    }

    /**
     * Replaces the portfolio's item list as a whole. The manual map is changed and republished
     * only when the portfolio is manual, while the other two maps are always republished.
     */
    fun updatePortfolioLiveValue(pPortfolioKt: PortfolioKt?, pPortfolioItems: List<PortfolioItem>) {
        pPortfolioKt?.let {
            val key = Utils.createOrderString(it.identifier, it.orderUI)
            _portfolios.value?.set(key, it)
            _portfolioItems.value?.set(it.identifier, pPortfolioItems)
            _portfolioItems.value = _portfolioItems.value
            _portfolios.value = _portfolios.value
            if (it.isManual) {
                _manualPortfolios.value?.set(key, it)
                _manualPortfolios.value = _manualPortfolios.value
            }
        }
    }

    /**
     * Builds three fresh maps on a background thread, then hands them to
     * updatePortfoliosLiveValues on the main thread.
     */
    fun updateFromDB() {
        doAsync {
            // This Realm instance is closed once the copies are made. copyFromRealm detaches the
            // objects so they can be passed to the UI thread.
            val realm = Realm.getDefaultInstance()

            val portfolios = TreeMap<String, PortfolioKt>()
            PortfolioKt.DAO.findAllSorted().forEach {
                val key = Utils.createOrderString(it.identifier, it.orderUI)
                portfolios[key] = realm.copyFromRealm(it)
            }

            val portfolioItems = HashMap<String, List<PortfolioItem>>()
            DBHelper.findAll(PortfolioItem::class.java).forEach {
                val portfolioItem = realm.copyFromRealm(it)
                // Groups items by portfolioId into ArrayLists. For example, items with ids p1, p1
                // and p2 give {p1: [a, b], p2: [c]}.
                if (portfolioItems.containsKey(portfolioItem.portfolioId)) {
                    (portfolioItems[portfolioItem.portfolioId] as MutableList<PortfolioItem>?)?.add(portfolioItem)
                } else {
                    portfolioItems[portfolioItem.portfolioId] = arrayListOf(portfolioItem)
                }
            }

            val manualPortfolios = TreeMap<String, PortfolioKt>()
            // The manual map comes from a query by Type.MANUAL, while replacePortfolios and
            // updatePortfolioLiveValue test isManual instead.
            PortfolioKt.DAO.findAllOwnByTypeSorted(PortfolioKt.Type.MANUAL).forEach {
                val key = Utils.createOrderString(it.identifier, it.orderUI)
                manualPortfolios[key] = realm.copyFromRealm(it)
            }

            realm.close()

            uiThread {
                updatePortfoliosLiveValues(portfolios, portfolioItems, manualPortfolios)
            }
        }
    }

    /**
     * The RAO filter decides which portfolios count, but their items are read from the LiveData
     * map, not from Realm. A portfolio with no entry in that map is skipped, and the chosen lists
     * go to mergePortfolioItems.
     */
    fun mergeAllPortfolioItems(
        pSharedPortfoliosIncluded: Boolean = false,
        pShowOnTotalDisabledIncluded: Boolean = false
    ): List<PortfolioItem> {
        val allPortfolioItems = HashMap<String, List<PortfolioItem>>()
        for (portfolio in PortfolioKt.RAO.findAll(pSharedPortfoliosIncluded, pShowOnTotalDisabledIncluded)) {
            portfolioItemsLiveData.value?.get(portfolio.identifier)?.let {
                allPortfolioItems[portfolio.identifier] = it
            }
        }

        return mergePortfolioItems(allPortfolioItems.values)
    }

    fun calculatePortfoliosTotalConverted(
        pUserSettings: UserSettings,
        pCurrency: Constants.Currency?,
        pSharedPortfoliosIncluded: Boolean = false,
        pShowOnTotalDisabledIncluded: Boolean = false
    ): Double {
        // With no matching portfolios, the total stays at 0.0.
        var total = 0.0
        PortfolioKt.RAO
            .findAll(pSharedPortfoliosIncluded, pShowOnTotalDisabledIncluded)
            .forEach {
                total += it.getPriceConverted(pUserSettings, pCurrency)
            }
        return total
    }

    /**
     * Passes the flags on, so the other overload checks them again against every portfolio the RAO
     * query returned.
     */
    fun calculatePortfoliosValuesConverted(
        pUserSettings: UserSettings,
        pCurrency: Constants.Currency?,
        pSharedPortfoliosIncluded: Boolean = false,
        pShowOnTotalDisabledIncluded: Boolean = false
    ) = calculatePortfoliosValuesConverted(
        PortfolioKt.RAO
            .findAll(pSharedPortfoliosIncluded, pShowOnTotalDisabledIncluded),
        pUserSettings,
        pCurrency,
        pSharedPortfoliosIncluded,
        pShowOnTotalDisabledIncluded
    )

    /**
     * A shared portfolio counts only when pSharedPortfoliosIncluded is set, and a portfolio with
     * isShowOnTotalDisabled counts only when pShowOnTotalDisabledIncluded is set. Profit is summed
     * from getProfitConverted rather than taken as total minus buyTotal. With both flags false, an
     * own portfolio at 100/80/20 and a shared one give PortfolioValue(100, 80, 20).
     */
    fun calculatePortfoliosValuesConverted(
        pPortfolios: Collection<PortfolioKt>,
        pUserSettings: UserSettings,
        pCurrency: Constants.Currency?,
        pSharedPortfoliosIncluded: Boolean = false,
        pShowOnTotalDisabledIncluded: Boolean = false
    ): PortfolioValue {
        var total = 0.0
        var buyTotal = 0.0
        var profitTotal = 0.0
        for (portfolio in pPortfolios) {
            if ((pSharedPortfoliosIncluded || !portfolio.isSharedPortfolio) &&
                (pShowOnTotalDisabledIncluded || !portfolio.isShowOnTotalDisabled)
            ) {
                total += portfolio.getPriceConverted(pUserSettings, pCurrency)
                buyTotal += portfolio.getBuyPriceConverted(pUserSettings, pCurrency)
                profitTotal += portfolio.getProfitConverted(pUserSettings, pCurrency)
            }
        }
        return PortfolioValue(total, buyTotal, profitTotal)
    }

    /**
     * Local data is removed only after the server confirms the removal. The listener gets the id,
     * a success flag and the server text or error message.
     */
    fun removePortfolio(pId: String, pListener: (String, Boolean, String?) -> Unit) {
        RequestManager.getInstance().removePortfolio(pId, object : RequestManager.OnStringResponse {
            override fun onResponse(pResponse: String?) {
                removePortfolioLocal(pId)
                pListener.invoke(pId, true, pResponse)
            }

            override fun onError(pMessage: String?) {
                pListener.invoke(pId, false, pMessage)
            }
        })
    }

    /**
     * On success the listener gets null; on failure it gets a ParseException built from the
     * message.
     */
    fun removePortfolioSharedWithMe(pId: String, pListener: (String, ParseException?) -> Unit) {
        RequestManager.getInstance()
            .removePortfolioSharedWithMe(pId, object : RequestManager.OnStringResponse {
                override fun onResponse(pResponse: String?) {
                    removePortfolioLocal(pId)
                    pListener.invoke(pId, null)
                }

                override fun onError(pMessage: String?) {
                    pListener.invoke(pId, ParseException(-1, pMessage))
                }
            })
    }

    fun canAddNewPortfolio(): Boolean = true

    /**
     * The listener gets the id, a success flag, the request error and the portfolio error. With
     * pUpdateOnServer set and a WALLET, API_KEY or PLATFORM type, the server refreshes the
     * portfolio first. Every other case, a null type included, only refetches the portfolio's
     * items.
     */
    fun updatePortfolio(
        pId: String,
        pPortfolioType: PortfolioKt.Type?,
        pUpdateOnServer: Boolean,
        pListener: (String, Boolean, String?, String?) -> Unit
    ) {
        val listener: RequestManager.OnParseResponse<ParseResponse> =
            object : RequestManager.OnParseResponse<ParseResponse> {
                override fun onResponse(response: ParseResponse?) {
                    // When this runs as the fallback, response is null, so errorMessage is null
                    // and the saved error is cleared before the refetch.
                    val errorMessage: String? = response?.error?.message
                    UserPref.savePortfolioError(pId, errorMessage)
                    RequestManager.getInstance()
                        .getPortfolioItems(pId, object : GetPortfolioItemsResponse() {
                            override fun onError(pMessage: String?) {
                                pListener.invoke(pId, false, pMessage, errorMessage)
                            }

                            override fun onResponse(
                                pPortfolio: PortfolioKt?,
                                pPortfolioItems: List<PortfolioItem>
                            ) {
                                AppLog.d("_____", "PORTFOLIO: update portfolio")
                                // Uses the same replace pattern as replacePortfolios: stored items
                                // are deleted before the new ones are copied. Success means a
                                // portfolio came back.
                                if (pPortfolio != null) {
                                    DBHelper.executeTransactionAsync { realm ->
                                        PortfolioItem.DAO.findAll(realm, pPortfolio.identifier)
                                            .deleteAllFromRealm()
                                        realm.copyToRealmOrUpdate(pPortfolio)
                                        realm.copyToRealmOrUpdate(pPortfolioItems)
                                    }
                                    updatePortfolioLiveValue(pPortfolio, pPortfolioItems)
                                }
                                pListener
                                    .invoke(pId, pPortfolio != null, null, errorMessage)
                            }
                        })
                }
            }
        if (pUpdateOnServer) {
            when (pPortfolioType) {
                // On success the saved error is cleared. On failure the message is saved as the
                // portfolio error and passed as both the third and the fourth listener argument.
                PortfolioKt.Type.WALLET -> {
                    RequestManager.getInstance()
                        .updateWalletPortfolio(pId, object : AddOrEditPortfolioResponse() {
                            override fun onResponse(
                                pPortfolio: PortfolioKt?,
                                pPortfolioItems: List<PortfolioItem>
                            ) {
                                UserPref.savePortfolioError(pId, null)
                                if (pPortfolio != null) {
                                    DBHelper.executeTransactionAsync { realm ->
                                        PortfolioItem.DAO.findAll(realm, pPortfolio.identifier)
                                            .deleteAllFromRealm()
                                        realm.copyToRealmOrUpdate(pPortfolio)
                                        realm.copyToRealmOrUpdate(pPortfolioItems)
                                    }
                                    updatePortfolioLiveValue(pPortfolio, pPortfolioItems)
                                }
                                pListener
                                    .invoke(pId, pPortfolio != null, null, null)
                            }

                            override fun onError(pMessage: String?) {
                                UserPref.savePortfolioError(pId, pMessage)
                                pListener.invoke(pId, false, pMessage, pMessage)
                            }
                        })
                }
                // Follows the same handling as the WALLET branch, but through
                // updateExchangePortfolio.
                PortfolioKt.Type.API_KEY -> {
                    RequestManager.getInstance()
                        .updateExchangePortfolio(pId, object : AddOrEditPortfolioResponse() {
                            override fun onResponse(
                                pPortfolio: PortfolioKt?,
                                pPortfolioItems: List<PortfolioItem>
                            ) {
                                UserPref.savePortfolioError(pId, null)
                                if (pPortfolio != null) {
                                    DBHelper.executeTransactionAsync { realm ->
                                        PortfolioItem.DAO.findAll(realm, pPortfolio.identifier)
                                            .deleteAllFromRealm()
                                        realm.copyToRealmOrUpdate(pPortfolio)
                                        realm.copyToRealmOrUpdate(pPortfolioItems)
                                    }
                                    updatePortfolioLiveValue(pPortfolio, pPortfolioItems)
                                }
                                pListener
                                    .invoke(pId, pPortfolio != null, null, null)
                            }

                            override fun onError(pMessage: String?) {
                                UserPref.savePortfolioError(pId, pMessage)
                                pListener.invoke(pId, false, pMessage, pMessage)
                            }
                        })
                }
                // Follows the same handling as the WALLET branch, but through
                // updatePlatformPortfolio.
                PortfolioKt.Type.PLATFORM -> {
                    RequestManager.getInstance()
                        .updatePlatformPortfolio(pId, object : AddOrEditPortfolioResponse() {
                            override fun onResponse(
                                pPortfolio: PortfolioKt?,
                                pPortfolioItems: List<PortfolioItem>
                            ) {
                                UserPref.savePortfolioError(pId, null)
                                if (pPortfolio != null) {
                                    DBHelper.executeTransactionAsync { realm ->
                                        PortfolioItem.DAO.findAll(realm, pPortfolio.identifier)
                                            .deleteAllFromRealm()
                                        realm.copyToRealmOrUpdate(pPortfolio)
                                        realm.copyToRealmOrUpdate(pPortfolioItems)
                                    }
                                    updatePortfolioLiveValue(pPortfolio, pPortfolioItems)
                                }
                                pListener
                                    .invoke(pId, pPortfolio != null, null, null)
                            }

                            override fun onError(pMessage: String?) {
                                UserPref.savePortfolioError(pId, pMessage)
                                pListener.invoke(pId, false, pMessage, pMessage)
                            }
                        })
                }
                else -> {
                    // Falls back to the plain item refetch defined above.
                    listener.onResponse(null)
                }
            }
        } else {
            listener.onResponse(null)
        }
    }

    /**
     * On success, one async transaction empties all four tables and refills them from the server
     * reply. Amount and TransactionKt rows are deleted here and not written back by this method.
     */
    fun updatePortfolios(pOnUpdatedListener: (Boolean) -> Unit) {
        AppLog.d("_____", "PORTFOLIO: update all portfolios")
        RequestManager.getInstance()
            .getAllPortfolios(object : GetAllPortfoliosResponse() {
                override fun onError(pMessage: String?) {
                    pOnUpdatedListener.invoke(false)
                    if (!fetched) {
                        // Retries after 82 s, the refresh cycle's pace, until the first successful
                        // fetch; after that, a failure only reports false and waits for the next
                        // scheduled refresh.
                        handler.postDelayed({ updatePortfolios(pOnUpdatedListener) }, (82 * 1000).toLong())
                    }
                }

                override fun onResponse(
                    pPortfolioKts: TreeMap<String, PortfolioKt>,
                    pPortfolioItemsMap: HashMap<String, List<PortfolioItem>>,
                    pManualPortfolios: TreeMap<String, PortfolioKt>
                ) {
                    // Set before the writes, so any later failure stops scheduling retries.
                    fetched = true
                    DBHelper.executeTransactionAsync { realm ->
                        realm.delete(PortfolioKt::class.java)
                        realm.delete(PortfolioItem::class.java)
                        realm.delete(Amount::class.java)
                        realm.delete(TransactionKt::class.java)
                        realm.copyToRealmOrUpdate(pPortfolioKts.values)
                        for (portfolioItems in pPortfolioItemsMap.values) {
                            realm.copyToRealmOrUpdate(portfolioItems)
                        }
                    }
                    // The maps are updated right away, without waiting for the Realm transaction.
                    updatePortfoliosLiveValues(pPortfolioKts, pPortfolioItemsMap, pManualPortfolios)
                    pOnUpdatedListener.invoke(true)
                }
            })
    }

    /**
     * Every call runs an immediate fetch with the given listener, but only the first call starts
     * the loop. The loop fetches with an empty listener, so pOnUpdatedListener hears only about
     * this call's fetch and its retries.
     */
    fun start(context: Context, pOnUpdatedListener: (Boolean) -> Unit) {
        updatePortfolios(pOnUpdatedListener)
        if (runnable == null) {
            // Reschedules itself; the refresh is skipped while the app is in the background
            runnable = Runnable {
                // The cast requires the application context to be App.
                val app: App = context.applicationContext as App
                if (!app.isInBackground) {
                    updatePortfolios {}
                }
                // No member of this object removes the posted callbacks, so once started the loop
                // keeps rescheduling itself.
                handler.postDelayed(runnable, (82 * 1000).toLong())
            }
            // The first periodic run comes one full interval after the immediate fetch above.
            handler.postDelayed(runnable, (82 * 1000).toLong())
            AppLog.d("_____", "PORTFOLIO: start updating")
        }
    }
}
