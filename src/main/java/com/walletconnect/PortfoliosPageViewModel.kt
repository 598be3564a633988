package com.walletconnect

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.analytics.AppPreferences
import app.holders.DispatcherProvider
import app.holders.StringProvider
import app.mapper.AmountModelByCurrencyMapper
import app.mapper.PortfolioItemMapper
import app.media2.ImageCodecHelper
import app.portfolio.chart.PortfolioChartRange
import app.portfolio.model.PortfolioListItem
import app.data.DataSource
import app.portfolio2.PortfolioCache
import app.mapper.PortfolioMapper
import app.profit.ProfitPercentCalculator
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.portfolio_v2.model.OpenPositionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioGoalInfoModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioTabModel
import com.fenmetix.crypto.usergoal.model.UserGoalModel
import com.google.gson.Gson
import items.AlertSettingsAction
import items.EarnAction
import items.ReceiveAction
import items.SwapAction
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import receivemapper.PortfolioReceiveMapper

/**
 * View model of PortfoliosFragment (kept as "<user>_PortfoliosViewModel"): the portfolios of the stored
 * selection type (my portfolios / watchlist), the stored selected portfolio (none: all of them), their totals and the
 * pages they offer.
 */
class PortfoliosPageViewModel(application: Application, val repository: PortfolioCache, @JvmField val d: DispatcherProvider) :
    AndroidViewModel(application) {

    /** A failed load ends the pull-to-refresh and shows the header (y, z) with what was there. */
    val c_3 = CoroutineExceptionHandler { _, _ -> y.postValue(true); z.postValue(false); if (syncing) { syncing = false; w.postValue(false) } }

    @JvmField val j: UserSettings = UserSettings.get()!!
    @JvmField val n = StringProvider(application)
    @JvmField val o = AmountModelByCurrencyMapper(j)
    @JvmField val q = ProfitPercentCalculator(o)
    @JvmField val i = portfolio.Analytics(ImageCodecHelper())
    @JvmField val r = PortfolioReceiveMapper()
    private val selections = PortfolioItemMapper(n)

    /** The portfolios were loaded (the page's onPortfolioDataLoaded). */
    val a_4 = MutableLiveData<Unit>()
    /** The header's actions row (four shimmer boxes until the first load). */
    val v = MutableLiveData<List<PortfolioListItem>>()
    /** Receive into this portfolio (PortfolioReceiveModel); swap (D) and earn (E) preselections. */
    val B = MutableLiveData<Any?>()
    val D = MutableLiveData<Any?>()
    val E = MutableLiveData<Any?>()
    /** More (F): the portfolio's own screen; alerts (H): the selected portfolio's alert types. */
    val F = MutableLiveData<Unit>()
    val H = MutableLiveData<Unit>()
    /** A message for the page's toast. */
    val G = MutableLiveData<String>()
    /** A sync started (true) or ended. */
    val w = MutableLiveData<Boolean>()
    /** The refresh ended. */
    val y = MutableLiveData<Boolean>()
    /** The header's shimmer on or off. */
    val z = MutableLiveData<Boolean>()
    /** The goal card. */
    val A = MutableLiveData<PortfolioGoalInfoModel>()
    /** The selection row's portfolios. */
    val C = MutableLiveData<List<PortfolioSelectionModel>>()
    /** The load failed with this message. */
    val x = MutableLiveData<String?>()
    /** The fingerprint lock changed. */
    val J = MutableLiveData<Boolean>()
    /** A tab to show. */
    val I = MutableLiveData<PortfolioTabModel>()
    /** The chart shows (true) or hides. */
    val K = MutableLiveData<Boolean>()

    /** The activity's shared goal holder. */
    var L: PortfoliosSharedViewModel? = null
    /** The selected portfolio (null with all of them) and the portfolios of the selection type. */
    var O: PortfolioModel? = null
    var P: List<PortfolioModel>? = null
    /** The id the shown totals belong to; the chart point picked (U) and the value at the chart's start (S). */
    var T: String? = null
    var U: Any? = null
    var S: Map<String, Double>? = null
    /** The shown chart's points' prices by time (a picked point's values are looked up here into [U]). */
    var chartPrices: Map<Long, Map<String, Double>> = emptyMap()
    /** The first load ran; the open positions of the selection. */
    var X = false
    var Y: List<OpenPositionModel> = emptyList()
    /** The tab asked for, the portfolio, coin and source the launch intent named. */
    var Z: PortfolioTabModel? = null
    var a0: String? = null
    var b0: Coin? = null
    var c0 = false
    var d0 = true
    var e0: UserGoalModel? = null
    var f0: String? = null
    var g0 = false
    var chartRange = PortfolioChartRange.ALL
    private var syncing = false

    /** Explorer mode (a looked-up wallet, WalletExplorerActivity). */
    fun J(): Boolean = D() == PortfolioSelectionType.EXPLORER

    fun D(): PortfolioSelectionType = PortfolioSelectionType.fromType(AppPreferences.getPortfolioSelectionType())

    /** The selected portfolio's id; null means all. */
    fun G(): String? = O?.id

    /** The header's chart of the selection over [chartRange] (null until the first one came). */
    val chart = MutableLiveData<app.portfolio.chart.PortfolioChartModel>()
    private val charts = app.chart.ChartRepository()

    /**
     * The selection's value chart over [chartRange] from the route the Portfolio tab's chart asks (PortfolioChartLoader:
     * v2/portfolios/<id>/value, v2/portfolios/value for the list's total; v1/explorer/ in explorer mode); its first
     * point is the start value [S] the header's change is counted from. An answer for another selection or range is dropped.
     */
    fun loadChart() {
        val id = G()
        val range = chartRange
        val type = when (range) {
            PortfolioChartRange.ONE_DAY -> "24h"
            PortfolioChartRange.ONE_WEEK -> "1week"
            PortfolioChartRange.ONE_MONTH -> "1month"
            PortfolioChartRange.THREE_MONTHS -> "3months"
            PortfolioChartRange.SIX_MONTHS -> "6months"
            PortfolioChartRange.ONE_YEAR -> "1year"
            PortfolioChartRange.ALL -> "all"
        }
        val json = charts.gson.toJson(app.portfolio.PortfolioChartRequestDTO(D().type.takeIf { D() != PortfolioSelectionType.MY_PORTFOLIOS }, type))
        val url = net.api.ApiClient.BASE_URL + (if (J()) "v1/explorer/" else "v2/portfolios/") + (id?.let { "$it/" } ?: "") + "value" +
            net.api.ApiClient.toQueryString(json)
        viewModelScope.launch(d.main + c_3) {
            val model = kotlin.coroutines.suspendCoroutine<app.portfolio.model.ChartDataModel> {
                net.api.ApiClient.get(url, null, app.portfolio2.PortfolioChartCallback(it, charts, id, range, false))
            }
            if (id != G() || range != chartRange) return@launch
            S = model.points.firstOrNull()?.price
            chartPrices = model.points.associate { it.time.toLong() to it.price }
            chart.value = app.portfolio.chart.PortfolioChartModel(
                model.points.map { app.portfolio.chart.PortfolioChartEntryPoint(it.time.toLong(), it.price["USD"] ?: 0.0) },
                if (model.generating) app.portfolio.chart.ChartState.GENERATING else app.portfolio.chart.ChartState.NORMAL, true, range)
        }
    }

    fun r(): Boolean = O == null

    fun s(): List<PortfolioModel> = P.orEmpty().flatMap { listOf(it) + it.subPortfolios.orEmpty() }

    private fun shown(): List<PortfolioModel> = O?.let { listOf(it) } ?: P.orEmpty()

    /** The total of the selection in the user's currency (portfolios left out of the total count only alone); a picked chart point's worth ([U]) while one is picked. */
    @Suppress("UNCHECKED_CAST")
    fun H(): Double = (U as? Map<String, Double>)?.let { o.getAmount(it) } ?: O?.let { o.getAmount(it.price) } ?: P.orEmpty().filter { it.showOnTotal }.sumOf { o.getAmount(it.price) }

    fun B(): String? = O?.displayName?.takeIf { it.isNotBlank() }

    fun E(): Int = 0

    fun F(): PortfolioChartRange = chartRange

    fun t(): Boolean = shown().any { it.defiSupported }
    fun x(): Boolean = shown().any { it.nftSupported }
    fun y(): Boolean = shown().any { it.openPositionsSupported }
    fun w(): Int = if (t()) 2 else 1
    fun u(): Int = w() + if (x()) 1 else 0
    fun z(): Int = u() + 1

    /** Loads the selection type's portfolios (from the server when [force] or [g0]) and publishes them. */
    fun k(force: Boolean = false) {
        viewModelScope.launch(d.main + c_3) {
            val list = withContext(d.IO) { repository.getPortfolios(force || g0, D(), null) }
            g0 = false
            a0?.let { AppPreferences.setSelectedPortfolioId(it); a0 = null }
            val selectedId = AppPreferences.getSelectedPortfolioId()
            P = list
            O = list.flatMap { listOf(it) + it.subPortfolios.orEmpty() }.firstOrNull { it.id == selectedId }
            T = G()
            Y = emptyList()
            C.postValue(listOf(selections.createAllPortfoliosItem(selectedId.takeIf { O != null }, false, D(), true)) +
                list.map { selections.map(it, O?.id) })
            v.postValue(actions())
            y.postValue(true)
            a_4.postValue(Unit)
            if (syncing) { syncing = false; w.postValue(false) }
            loadChart()
        }
    }

    /** Receive, swap, earn, alerts and more, each where the selection offers it (alerts for one portfolio), as PortfolioViewModel.publishActions. */
    private fun actions(): List<PortfolioListItem> = buildList {
        if (shown().any { it.depositSupported || !it.customParent && it.subPortfolios?.any { sub -> sub.depositSupported } == true }) add(ReceiveAction)
        if (shown().any { it.swapSupported }) add(SwapAction)
        if (shown().any { it.earnSupported }) add(EarnAction)
        if (O != null && O?.alertsSupported == true) add(AlertSettingsAction)
        add(PortfolioMoreAction.a)
    }

    /** Totals again (a goal or currency change). */
    fun l(force: Boolean) = k(force)

    /** The stored selection changed elsewhere ("action_portfolios_state"). */
    fun o() = k(c0.also { c0 = false })

    /** Reload after a selection change or a refresh ([force] from the server). */
    fun q(all: Boolean, force: Boolean, reload: Boolean) {
        if (reload || force) k(force)
    }

    fun M(selection: PortfolioSelectionModel) {
        AppPreferences.setSelectedPortfolioId(if (selection.id == PortfolioItemMapper.ALL_ID) null else selection.id)
    }

    /** Syncs the portfolios from the server and notes when. */
    fun N(force: Boolean, portfolioId: String?) {
        w.postValue(true)
        AppPreferences.getPrefs().edit().putLong("pref_portfolios_last_synced_time", System.currentTimeMillis()).apply()
        syncing = true
        k(force)
    }

    /** Buy: the portfolio's swap preselection (the stand-in sells nothing else). */
    suspend fun purchase(portfolio: PortfolioModel) {
        D.postValue(i.toSwapPreselectionModel(portfolio))
    }

    /** The header's hide animation ended. */
    fun onHeaderHidden() {
        K.postValue(false)
    }

    class Factory(private val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val gson = Gson()
            return PortfoliosPageViewModel(application, PortfolioCache(gson, PortfolioMapper(), DataSource(application, gson)), DispatcherProvider()) as T
        }
    }
}
